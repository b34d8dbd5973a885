/*
 * Runs a two-level picker where drivers are chosen under each consignor. Tapping a row opens
 * ChooseDriverListActivity with that consignor's drivers plus every driver chosen so far, and the
 * returned list replaces the row's drivers. After each return, myOrderModelsChecked is rebuilt to
 * hold the consignors whose driver list is non-empty. updateList copies driver lists back onto
 * reloaded rows, and setCount totals both levels. handleChoose emits one CarrierDriverInfoModel
 * per consignor-driver pair with type 3.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.CarrierModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

//选择委托人，先选择委托人，再选择司机
public class ChooseCarrierDriverListActivity extends BaseChooseListActivity<MyCarrierModel> {
    /**
     * Adapter position of the row whose driver picker is open. onActivityResult writes the
     * returned drivers to this index, so it must be set before the picker starts.
     */
    private int position = -1;
    List<String> allId = new ArrayList<>();
    public static final int CODE_CHOOSE_DRIVER = 1;

    @Override
    public int getItemId() {
        return R.layout.item_choose_carrier_driver;
    }

    @Override
    protected boolean isWrapNum() {
        return false;
    }

    @Override
    public String getApi() {
        return "https://api.example/api/V1_0_6_3/app/getConsignorList";
    }

    @Override
    public void initView() {
        super.initView();
        mBottomCheck.setNoCheck();
        getCenter_txt().setText("选择委托人");
        getRight_txt().setText("添加委托人");
        etSearch.setHint("请输入委托人姓名/手机号");
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a consignor is added through the dialog, the list is fetched again so the
                // new entry appears.
                DiaUtils.showAddDriverDialog(getActivity(), 1, params, new DiaUtils.CallBackTips() {
                    @Override
                    public void ok() {
                        getListData();
                    }
                });
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, MyCarrierModel item) {
        // A highlighted background marks consignors that already have at least one driver, which
        // is how this screen shows a consignor as chosen.
        if (item.getDriverModelList().size() > 0) {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_choose_carrier_driver);
        } else {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_5);
        }
        helper.setText(R.id.tvCarrier, item.getName());
        helper.setText(R.id.tvMobile, item.getMobile());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) helper.getView(R.id.tvDriverNum).getLayoutParams();
        // Without a name, the name view is hidden and the driver count is re-anchored to the
        // mobile line so it stays aligned with visible text.
        if (StringUtils.isEmpty(item.getName())) {
            layoutParams.topToTop = R.id.tvMobile;
            layoutParams.bottomToBottom = R.id.tvMobile;
            helper.setGone(R.id.tvCarrier, true);
        } else {
            helper.setGone(R.id.tvCarrier, false);
            layoutParams.topToTop = R.id.tvCarrier;
            layoutParams.bottomToBottom = R.id.tvCarrier;
        }
        if (StringUtils.isEmpty(item.getAvatar())) {
            GlideHelper.displayCricleImage(context, R.drawable.ic_me_defaule_header, ((ImageView) helper.getView(R.id.ivHeader)));
        } else {
            GlideHelper.displayCricleImage(context, item.getAvatar(), ((ImageView) helper.getView(R.id.ivHeader)));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true, the tap is dropped before any state changes.
                if (AntiShake.check(context)) {
                    return;
                }
                allId.clear();
                List<MyCarrierModel> chooseCarrierModels = myOrderModelsChecked;
                // Every driver already chosen under any consignor is flattened into one list and
                // sent as all_driver_list_ids, so the driver picker receives picks made under
                // other consignors.
                ArrayList<CarrierModel.CarrierDriverInfoModel> carrierDriverInfoModels = new ArrayList<>();
                for (int i = 0; i < chooseCarrierModels.size(); i++) {
                    MyCarrierModel carrierModel = chooseCarrierModels.get(i);
                    for (int j = 0; j < carrierModel.getDriverModelList().size(); j++) {
                        MyChooseDriverModel driverModel = carrierModel.getDriverModelList().get(j);
                        carrierDriverInfoModels.add(new CarrierModel.CarrierDriverInfoModel(
                                        carrierModel.getId(),
                                        carrierModel.getName(),
                                        carrierModel.getMobile(),
                                        driverModel.getId(),
                                        driverModel.getType(),
                                        driverModel.getName(),
                                        driverModel.getMobile())
                        );
                    }
                }
                position = helper.getAdapterPosition();
                startActivityForResult(new Intent(context, ChooseDriverListActivity.class)
                        .putExtra("DATA", item.getDriverModelList())
                        .putExtra("all_driver_list_ids", carrierDriverInfoModels)
                        .putExtra("consignor_id", item.getId())
                        .putExtra("consignor_status", item.getPerson_status())
                        .putExtra("type", type)
                        .putExtra("from", "carrier")
                        , CODE_CHOOSE_DRIVER);
            }
        });
        if (item.getDriverModelList().size() == 0) {
            helper.setText(R.id.tvDriverNum, "");
        } else {
            // The red span starts at index 2, after the two-character prefix, and ends three
            // characters before the end, before the three-character suffix, so only the number is
            // coloured. For example, 12 drivers gives a length of 7 and a span of 2 to 4.
            SpannableString tvDriverNum = new SpannableString("已选" + item.getDriverModelList().size() + "个司机");
            tvDriverNum.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FF0909")),
                    2,
                    tvDriverNum.length() - 3,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置属性
            helper.setText(R.id.tvDriverNum, tvDriverNum);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CHOOSE_DRIVER) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned list fully replaces the row's drivers, so an empty result drops the
                // consignor in the rebuild below.
                List<MyChooseDriverModel> list = (List<MyChooseDriverModel>) data.getSerializableExtra("data");
                myOrderModels.get(position).getDriverModelList().clear();
                myOrderModels.get(position).getDriverModelList().addAll(list);
                // The checked list is rebuilt from scratch and includes exactly the consignors
                // whose driver list is non-empty.
                myOrderModelsChecked.clear();
                for (int i = 0; i < myOrderModels.size(); i++) {
                    if (myOrderModels.get(i).getDriverModelList().size() > 0) {
                        myOrderModelsChecked.add(myOrderModels.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                setCount();
            }
        }
    }

    @Override
    protected void updateList() {
        // For each loaded row whose check_id matches a checked entry that has drivers, that
        // entry's drivers are copied onto the row. A row object that differs from the checked one
        // still shows earlier picks. Matches with no drivers are left unchanged.
        for (int i = 0; i < myOrderModels.size(); i++) {
            for (int j = 0; j < myOrderModelsChecked.size(); j++) {
                if (myOrderModels.get(i).getCheck_id().equals(myOrderModelsChecked.get(j).getCheck_id())) {
                    if (myOrderModelsChecked.get(j).getDriverModelList().size() > 0) {
                        myOrderModels.get(i).getDriverModelList().clear();
                        myOrderModels.get(i).getDriverModelList().addAll(myOrderModelsChecked.get(j).getDriverModelList());
                    }
                }
            }
        }
    }

    @Override
    protected void setCount() {
        // Only consignors with drivers are counted. For example, two consignors with 3 and 2
        // drivers give "已选2个委托人，5个司机" (length 12). The first span then covers index 2 to 3, and
        // the second covers 8 to 9, ending before the three-character suffix.
        int carrier = 0;
        int driver = 0;
        //重新设置数量
        for (int j = 0; j < myOrderModelsChecked.size(); j++) {
            if (myOrderModelsChecked.get(j).getDriverModelList().size() > 0) {
                carrier++;
                driver += myOrderModelsChecked.get(j).getDriverModelList().size();
            }
        }
        SpannableString tips = new SpannableString("已选" + carrier + "个委托人，" + driver + "个司机");
        tips.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF0909")),
                2,
                2 + (carrier + "").length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置属性
        tips.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF0909")),
                tips.length() - 3 - (driver + "").length(),
                tips.length() - 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置属性
        mBottomCheck.getTvCount().setText(tips);
    }

    @Override
    void handleChoose() {
        List<MyCarrierModel> chooseCarrierModels = myOrderModelsChecked;
        List<CarrierModel.CarrierDriverInfoModel> carrierDriverInfoModels = new ArrayList<>();
        for (int i = 0; i < chooseCarrierModels.size(); i++) {
            MyCarrierModel carrierModel = chooseCarrierModels.get(i);
            for (int j = 0; j < carrierModel.getDriverModelList().size(); j++) {
                MyChooseDriverModel driverModel = carrierModel.getDriverModelList().get(j);
                carrierDriverInfoModels.add(new CarrierModel.CarrierDriverInfoModel(
                                carrierModel.getId(),
                                carrierModel.getName(),
                                carrierModel.getMobile(),
                                driverModel.getId(),
                                driverModel.getType(),
                                driverModel.getName(),
                                driverModel.getMobile())
                );
            }
        }
        // Each consignor-driver pair becomes one entry, so a consignor with three drivers
        // contributes three entries that repeat its id, name and mobile.
        CargoLoading(new CarrierModel<CarrierModel.CarrierDriverInfoModel>(
                3,
                carrierDriverInfoModels
        ));
    }
}
