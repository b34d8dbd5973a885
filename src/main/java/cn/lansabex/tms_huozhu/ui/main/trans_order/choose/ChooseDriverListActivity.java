package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import android.content.Intent;
import android.view.View;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.CarrierModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Driver picker, in two modes.
 * <ul>
 * <li>From TransOrderChooseTypeActivity (extras cargoLoadingFrom, waybill_code, type 1 outer / 0
 * inner): the checked drivers go to CargoLoading as a CarrierModel tagged 0, like its siblings
 * (1 fleets, 2 consignors, 3 consignor drivers).</li>
 * <li>From ChooseCarrierDriverListActivity (extra from "carrier"): the drivers of one consignor
 * (consignor_id). DATA holds the ones picked before, which start checked; drivers already picked
 * for another consignor (all_driver_list_ids) cannot be picked. The checked drivers go back as
 * the "data" extra, an ArrayList of MyChooseDriverModel, and nothing is sent.</li>
 * </ul>
 */
public class ChooseDriverListActivity extends BaseChooseListActivity<MyChooseDriverModel> {

    public static final String FROM_CARRIER = "carrier";

    /**
     * The "from" extra; the base class's own from field holds cargoLoadingFrom.
     */
    private boolean forCarrier;
    private String consignorId;
    /**
     * Ids of the drivers picked for other consignors.
     */
    private final Set<String> takenIds = new HashSet<>();

    @Override
    public void initView() {
        forCarrier = FROM_CARRIER.equals(getIntent().getStringExtra("from"));
        consignorId = getIntent().getStringExtra("consignor_id");
        type = getIntent().getIntExtra("type", 0);
        // Drivers are many, so this picker pages. Read by super.initView.
        loadMore = true;
        // Outer waybills may only take social drivers; the list filters on the same value that
        // CargoLoading sends as cargo_loading_type.
        params.put("cargo_loading_type", String.valueOf(type));
        if (forCarrier) {
            params.put("consignor_id", consignorId);
            readCarrierExtras();
        }
        super.initView();
        getCenter_txt().setText(forCarrier ? "选择委托人司机" : "选择司机");
        etSearch.setHint("请输入司机姓名/手机号");
        getRight_txt().setText("添加司机");
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Own params, so the dialog's mobile_list does not stick to the list query.
                HttpParams addParams = new HttpParams();
                if (forCarrier) {
                    addParams.put("consignor_id", consignorId);
                }
                DiaUtils.showAddDriverDialog(getActivity(), 0, addParams, new DiaUtils.CallBackTips() {
                    @Override
                    public void ok() {
                        page = 1;
                        getListData();
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void readCarrierExtras() {
        List<MyChooseDriverModel> chosen = (List<MyChooseDriverModel>) getIntent().getSerializableExtra("DATA");
        if (chosen != null) {
            for (MyChooseDriverModel driver : chosen) {
                driver.setChecked(true);
                myOrderModelsChecked.add(driver);
            }
        }
        List<CarrierModel.CarrierDriverInfoModel> all =
                (List<CarrierModel.CarrierDriverInfoModel>) getIntent().getSerializableExtra("all_driver_list_ids");
        if (all != null) {
            Gson gson = new Gson();
            for (CarrierModel.CarrierDriverInfoModel info : all) {
                if (Objects.equals(info.getConsignor_id(), consignorId)) {
                    continue;
                }
                // CarrierDriverInfoModel has no getter for driver_id; its JSON form has it.
                JsonElement driverId = gson.toJsonTree(info).getAsJsonObject().get("driver_id");
                if (driverId != null && !driverId.isJsonNull()) {
                    takenIds.add(driverId.getAsString());
                }
            }
        }
    }

    @Override
    public int getItemId() {
        return R.layout.item_choose_driver;
    }

    @Override
    public String getApi() {
        return "https://api.example/api/V1_0_6_3/app/getDriverList";
    }

    @Override
    protected boolean isWrapNum() {
        return true;
    }

    @Override
    protected void updateList() {
        super.updateList();
        for (MyChooseDriverModel driver : myOrderModels) {
            driver.setEnable(!takenIds.contains(driver.getId()));
        }
    }

    @Override
    protected boolean checkCanSelected(MyChooseDriverModel model) {
        return model.isEnable();
    }

    @Override
    public void convert(BaseViewHolder helper, MyChooseDriverModel item) {
        if (item.isChecked()) {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_5_checked);
        } else {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_5);
        }
        // A driver taken by another consignor stays visible but greyed.
        helper.itemView.setAlpha(item.isEnable() ? 1f : 0.4f);
        helper.setText(R.id.tvName, StringUtils.isEmpty(item.getName()) ? "" : item.getName());
        helper.setText(R.id.tvMobile, StringUtils.isEmpty(item.getMobile()) ? "" : item.getMobile());
        // driver_type: 0 社会司机, 1 内部司机.
        helper.setText(R.id.tvType, getString("1".equals(item.getType()) ? R.string.choose_driver_inner : R.string.choose_driver_social));
        helper.setGone(R.id.tvType, StringUtils.isEmpty(item.getType()));
    }

    @Override
    void handleChoose() {
        if (forCarrier) {
            Intent intent = new Intent();
            intent.putExtra("data", new ArrayList<>(myOrderModelsChecked));
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // One DriverInfoModel per checked driver, in checked order.
        List<CarrierModel.DriverInfoModel> driverInfoModels = new ArrayList<>();
        for (int i = 0; i < myOrderModelsChecked.size(); i++) {
            MyChooseDriverModel driver = myOrderModelsChecked.get(i);
            driverInfoModels.add(new CarrierModel.DriverInfoModel(
                    driver.getId(),
                    driver.getName(),
                    driver.getMobile(),
                    driver.getType()
            ));
        }
        CargoLoading(new CarrierModel<CarrierModel.DriverInfoModel>(
                0,
                driverInfoModels
        ));
    }
}
