/*
 * Handles a pick in the transfer settlement-type bottom sheet. It stores the id as the row's key,
 * which commitData sends, and shows the content. It then refreshes the list and marks the id in
 * settlementTypeModel so the sheet reopens on it; re-picking the same id rewrites the same values.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class SettlementTypeCallBack implements BottomDialogUtil.CallBack {
    final CarrierTransOrderEditActivity activity;

    SettlementTypeCallBack(CarrierTransOrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void checkedId(String id, String content, BottomSheetDialog dialog) {
        activity.transfer_settlement_type.setContent(content);
        activity.transfer_settlement_type.setKey_value(id);
        activity.adapter.notifyDataSetChanged();
        BottomDialogUtil.check(activity.settlementTypeModel, id);
    }
}
