/*
 * Lists the user's waybills inside the FragmentChoose base, which handles loading, selection and
 * the batch buttons. This class supplies the endpoint, the row layout and a type code derived from
 * the tab index, binds each row in normal and selection modes, and opens the details screen for a
 * tapped waybill.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.TransOrderButtons;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FragmentTransOrderList extends FragmentChoose<MyTransOrderModel> {

    /**
     * Stores the tab position under "index"; getTypeByIndex works from the inherited index field.
     */
    public static FragmentTransOrderList newInstance(int index) {

        Bundle args = new Bundle();
        FragmentTransOrderList fragment = new FragmentTransOrderList();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getApi() {
        return "https://api.freight.example/api/V1_0_6_3/waybill/waybillList";
    }

    @Override
    public int getItemId() {
        return R.layout.item_my_trans_order;
    }


    /**
     * Same as newInstance.
     */
    public static FragmentTransOrderList getInstance(int index) {

        return newInstance(index);
    }

    @Override
    public int getTypeByIndex() {
        // Maps the tab position to a list type: index 0 gives 10, 1 gives 20, 2 gives 30.
        return (index + 1) * 10;
    }

    @Override
    protected void convertWithChecked(BaseViewHolder helper, MyTransOrderModel item, ImageView imgChoose, MyBaseOrderButtons buttons) {
        super.convertWithChecked(helper, item, imgChoose, buttons);
        if (item.isChecked()) {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.ic_item_trans_order_bg);
        } else {
            helper.getView(R.id.bg).setBackgroundResource(R.drawable.ic_item_trans_order_white_bg);
        }
    }

    @Override
    protected void convertWithNormal(BaseViewHolder helper, MyTransOrderModel item, ImageView imgChoose, MyBaseOrderButtons buttons) {
        super.convertWithNormal(helper, item, imgChoose, buttons);
        helper.getView(R.id.bg).setBackgroundResource(R.drawable.ic_item_trans_order_white_bg);
        helper.setText(R.id.tvOrderId, "运单号:" + item.getWaybill_code());
        helper.setText(R.id.tvTime,  StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
        helper.setText(R.id.tvStartAddress, item.getSend_address_address());
        helper.setText(R.id.tvEndAddress, item.getReceive_address_address());
        TransOrderButtons orderButtons = helper.getView(R.id.orderButtons);
        orderButtons.setData(item);

        // The tv1 label is hidden when the amount is empty, but tvMoney is still set to that empty
        // value.
        if (StringUtils.isEmpty(item.getAmount()))
            helper.setGone(R.id.tv1, true);
        else
            helper.setGone(R.id.tv1, false);
        helper.setText(R.id.tvMoney, item.getAmount());


        helper.setText(R.id.tvStartCity, StringUtils.formatAddress(item.getSend_address_province(), item.getSend_address_city(), item.getSend_address_county()));
        helper.setText(R.id.tvEndCity, StringUtils.formatAddress(item.getReceive_address_province(), item.getReceive_address_city(), item.getReceive_address_county()));
    }

    @Override
    public void startDetails(MyTransOrderModel model) {
        // Passes only the waybill code and starts the screen for a result with request code 12.
        Intent intent = new Intent(getContext(), TransOrderDetailsActivity.class);
        intent.putExtra("waybill_code", model.getWaybill_code());
        startActivityForResult(intent, 12);
    }

    @Override
    protected int batchButtonType() {
        return 1;
    }
}
