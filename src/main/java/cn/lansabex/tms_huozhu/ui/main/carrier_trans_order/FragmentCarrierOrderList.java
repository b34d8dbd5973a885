/*
 * Lists carrier transfer orders in a selectable list based on FragmentChoose. It supplies the item
 * layout, the list endpoint, a type derived from the tab index and the row binding for both normal
 * and checked modes. A tap on a row opens CarrierTransOrderDetailsActivity for that transfer code.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.view.CarrierTransOrderButtons;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FragmentCarrierOrderList extends FragmentChoose<MyCarrierTransOrderModel> {
    /**
     * The index stored here is read by getTypeByIndex.
     */
    public static FragmentCarrierOrderList newInstance(int index) {

        Bundle args = new Bundle();
        args.putInt("index", index);
        FragmentCarrierOrderList fragment = new FragmentCarrierOrderList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemId() {
        return R.layout.item_my_carrier_trans_order;
    }

    @Override
    public void startDetails(MyCarrierTransOrderModel item) {
        Intent intent = new Intent(getContext(), CarrierTransOrderDetailsActivity.class);
        // The extra is named "order_code", but it carries the transfer code.
        intent.putExtra("order_code", item.getTransfer_code());
        startActivity(intent);
    }

    @Override
    protected void convertWithChecked(BaseViewHolder holder, MyCarrierTransOrderModel item, ImageView bg, MyBaseOrderButtons orderButtons) {
        super.convertWithChecked(holder, item, bg, orderButtons);
        // The checked state picks the highlighted background and the unchecked state picks the
        // plain one.
        if (item.isChecked) {
            holder.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_10_checked);
        } else {
            holder.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_10);
        }
    }

    @Override
    protected void convertWithNormal(BaseViewHolder holder, MyCarrierTransOrderModel item, ImageView bg, MyBaseOrderButtons orderButtons) {
        super.convertWithNormal(holder, item, bg, orderButtons);
        // Resets the background on every bind, so a reused row never keeps the checked look.
        holder.getView(R.id.bg).setBackgroundResource(R.drawable.bg_list_item_10);
        holder.setText(R.id.tvOrderId, "转单单号：" + item.getTransfer_code());
        // Each end of the trip is formatted from province, city and county, with the street
        // address shown on its own line.
        String s1 = StringUtils.formatAddress(item.getSend_address_province(), item.getSend_address_city(), item.getSend_address_county());
        String s2 = StringUtils.formatAddress(item.getReceive_address_province(), item.getReceive_address_city(), item.getReceive_address_county());
        holder.setText(R.id.tvStartCity, s1);
        holder.setText(R.id.tvEndCity, s2);
        holder.setText(R.id.tvStartAddress, item.getSend_address_address());
        holder.setText(R.id.tvEndAddress, item.getReceive_address_address());
        holder.setText(R.id.tvTime, StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
        // The cast requires the layout's orderButtons view to be a CarrierTransOrderButtons.
        CarrierTransOrderButtons buttons = (CarrierTransOrderButtons) holder.getView(R.id.orderButtons);
        buttons.setData(item);


    }

    @Override
    public int getTypeByIndex() {
        // Maps the tab index to a type code: index 0 gives 10 and index 2 gives 30.
        return (index + 1) * 10;
    }

    @Override
    protected int batchButtonType() {
        return 2;
    }

    @Override
    public String getApi() {
        return "https://api.freight-platform.example/api/V1_0_6_3/carrierWaybill/getList";
    }
}
