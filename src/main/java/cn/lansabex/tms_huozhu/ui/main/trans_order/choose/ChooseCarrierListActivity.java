/*
 * Runs a single-level consignor picker that uses the same consignor list endpoint as the driver
 * chooser, but each row is selected directly rather than through drivers. handleChoose maps every
 * checked consignor to a CarrierInfoModel of id, name and mobile. It passes them to CargoLoading
 * in a CarrierModel with type 2, and an empty selection yields an empty list.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import android.view.View;
import android.widget.ImageView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.CarrierModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarrierListActivity extends BaseChooseListActivity<MyCarrierModel> {

    @Override
    public int getItemId() {
        return R.layout.item_choose_carrier;
    }

    @Override
    public String getApi() {
        return "https://api.example/api/V1_0_6_3/app/getConsignorList";
    }

    @Override
    public void initView() {
        super.initView();
        getCenter_txt().setText("选择委托人");
        getRight_txt().setText("添加委托人");
        etSearch.setHint("请输入委托人姓名/手机号");
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the add dialog confirms, the list is requested again so the new consignor
                // can be picked.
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
        // The row's checked flag chooses between the highlighted and the plain background.
        if (item.isChecked()) {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_5_checked);
        } else {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_5);
        }
        helper.setText(R.id.tvCarrier, item.getName());
        helper.setText(R.id.tvMobile, item.getMobile());
        // A missing avatar falls back to the default header drawable, so a recycled row does not
        // keep the previous row's image.
        if (StringUtils.isEmpty(item.getAvatar())) {
            GlideHelper.displayCricleImage(context, R.drawable.ic_me_defaule_header, ((ImageView) helper.getView(R.id.ivHeader)));
        } else {
            GlideHelper.displayCricleImage(context, item.getAvatar(), ((ImageView) helper.getView(R.id.ivHeader)));
        }
        // The name view is hidden when the name is empty, leaving the mobile as the only text.
        if (StringUtils.isEmpty(item.getName())) {
            helper.setGone(R.id.tvCarrier, true);
        } else {
            helper.setGone(R.id.tvCarrier, false);
        }
    }

    @Override
    void handleChoose() {
        List<MyCarrierModel> chooseCarrierModels = myOrderModelsChecked;
        List<CarrierModel.CarrierInfoModel> carrierInfoModels = new ArrayList<>();
        for (int i = 0; i < chooseCarrierModels.size(); i++) {
            MyCarrierModel carrierModel = chooseCarrierModels.get(i);
            carrierInfoModels.add(new CarrierModel.CarrierInfoModel(
                    carrierModel.getId(),
                    carrierModel.getName(),
                    carrierModel.getMobile()
            ));
        }
        CargoLoading(new CarrierModel<CarrierModel.CarrierInfoModel>(
                2,
                carrierInfoModels
        ));
    }
}
