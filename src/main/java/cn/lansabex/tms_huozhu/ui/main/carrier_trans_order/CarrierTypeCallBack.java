/*
 * Handles a pick in the carrier type bottom sheet. Picking the type that is already stored does
 * nothing. A different type updates the carrier type row, marks it in the activity's check model
 * and calls clearOrgList, because a carrier and site chosen under the old type no longer match it.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class CarrierTypeCallBack implements BottomDialogUtil.CallBack {
    final CarrierTransOrderEditActivity activity;

    CarrierTypeCallBack(CarrierTransOrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void checkedId(String id, String content, BottomSheetDialog dialog) {
        if (id.equals(activity.carrierType.getKey_value())) {
        } else {
            activity.carrierType.setContent(content);
            activity.carrierType.setKey_value(id);
            activity.adapter.notifyDataSetChanged();
            // An empty id means no type, so the row falls back to its prompt.
            if (StringUtils.isEmpty(id)) {
                activity.carrierType.setContent("请选择承运商类型");
            }
            BottomDialogUtil.check(activity.carrierTypeModel, id);
            activity.clearOrgList();
        }
    }
}
