package cn.lansabex.tms_huozhu.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.OrderButtons;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * One order list page per status tab. newInstance stores the tab index in the arguments.
 * getTypeByIndex turns that index into a request type of (index + 1) * 10. convertWithNormal fills
 * each order row after the base class binding, and startDetails opens the order's details for a
 * result.
 */
public class OrderListFragment extends FragmentChoose<MyOrderModel> {

    public static OrderListFragment newInstance(int index) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getApi() {
        return "https://tapp.freight.example/api/V1_0_6_3/order/manageList";
    }

    @Override
    public int getItemId() {
        return R.layout.item_my_order;
    }

    @Override
    public int getTypeByIndex() {
        // Indexes 0 to 3 map to the types 10, 20, 30 and 40.
        return (index + 1) * 10;
    }

    @Override
    protected int batchButtonType() {
        return 0;
    }

    @Override
    protected void convertWithNormal(BaseViewHolder viewHolder, MyOrderModel item, ImageView ivChoose, MyBaseOrderButtons myBaseOrderButtons) {
        // The base binding runs first and then this method overwrites the order fields. Clearing
        // them first stops a reused row from showing the previous order's values.
        super.convertWithNormal(viewHolder, item, ivChoose, myBaseOrderButtons);
        // A missing field throws and is only logged. Fields after it then keep the cleared
        // values set below for this row.
        viewHolder.setText(R.id.tvOrderId, "");
        viewHolder.setText(R.id.tvTime, "");
        viewHolder.setText(R.id.tvStartAddress, "");
        viewHolder.setText(R.id.tvEndAddress, "");
        // A placeholder of "--" with tv1 hidden is the same state used below when the money value
        // is empty.
        viewHolder.setText(R.id.tvMoney, "--");
        viewHolder.setVisible(R.id.tv1, false);
        viewHolder.setText(R.id.tvStartCity, "");
        viewHolder.setText(R.id.tvEndCity, "");
        try {
            OrderButtons orderButtons = viewHolder.getView(R.id.orderButtons);
            orderButtons.setData(item);
            viewHolder.setText(R.id.tvOrderId, "订单号:" + item.getOrder_code());
            viewHolder.setText(R.id.tvTime, StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
            String start = item.getSend_address_address() == null ? "" : item.getSend_address_address();
            // Addresses longer than 9 characters are cut to their first 9 and get "..." added. A
            // 12-character address shows as 9 characters plus "...", while one of exactly 9 is
            // shown whole.
            viewHolder.setText(R.id.tvStartAddress, start.length() > 9 ? start.substring(0, 9) + "..." : start);
            String end = item.getReceive_address_address() == null ? "" : item.getReceive_address_address();
            viewHolder.setText(R.id.tvEndAddress, end.length() > 9 ? end.substring(0, 9) + "..." : end);
            if (StringUtils.isEmpty(item.getMoney())) {
                viewHolder.setText(R.id.tvMoney, "--");
                viewHolder.setVisible(R.id.tv1,false);
            } else {
                viewHolder.setVisible(R.id.tv1,true);
                viewHolder.setText(R.id.tvMoney, item.getMoney());
            }
                viewHolder.setText(R.id.tvStartCity,
                        StringUtils.formatAddress(item.getSend_address_province(),item.getSend_address_city(),item.getSend_address_county()));
                viewHolder.setText(R.id.tvEndCity,
                        StringUtils.formatAddress(item.getReceive_address_province(),item.getReceive_address_city(),item.getReceive_address_county()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startDetails(MyOrderModel item) {
        Intent it = new Intent(getContext(), OrderDetailsActivity.class);
        // Passes the item's id under "order_id", while OrderGoodsImageActivity sends that same
        // extra name as "order_code".
        it.putExtra("order_id", item.getId());
        // 12 is the request code that the returned result will carry.
        startActivityForResult(it, 12);
    }


}
