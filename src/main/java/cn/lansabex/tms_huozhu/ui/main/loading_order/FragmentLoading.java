/*
 * Shows loading orders in a list backed by the cargo-loading list endpoint. Each row binds the
 * order number, created time, departure and destination, driver freight and city labels, and
 * passes the item to a LoadingOrderButtons view. Opening a row starts LoadingOrderDetailsActivity
 * with the order's id and status. The "index" that newInstance puts in the arguments is the value
 * getTypeByIndex reports.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.view.LoadingOrderButtons;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FragmentLoading extends FragmentChoose<MyLoadingOrderModel> {

    public static FragmentLoading newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        FragmentLoading fragment = new FragmentLoading();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startDetails(MyLoadingOrderModel item) {
        Intent intent = new Intent(getContext(), LoadingOrderDetailsActivity.class);
        // The details screen is keyed by the loading id, not by the order number shown in the row.
        // The status goes with it as "order_type".
        intent.putExtra("order_code", item.getCargo_loading_id());
        intent.putExtra("order_type", item.getStatus());
        startActivityForResult(intent, 12);
    }

    @Override
    protected void convertWithNormal(BaseViewHolder helper, MyLoadingOrderModel item, ImageView ivImage, MyBaseOrderButtons bankView) {
        super.convertWithNormal(helper, item, ivImage, bankView);
        // The outer catch means a failure part way through leaves the later fields of this row
        // unbound.
        try {
            helper.setText(R.id.tvOrderId, "配载单号:" + item.getCargo_loading_sn());
            helper.setText(R.id.tvTime, StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
            helper.setText(R.id.tvStartAddress, item.getDeparture_place());
            helper.setText(R.id.tvEndAddress, item.getDestination());
            // The row's action buttons are built from the whole item, not only from its status.
            LoadingOrderButtons buttons = helper.getView(R.id.orderButtons);
            buttons.setData(item);
            // The driver freight is shown as received, with no rounding or scale.
            helper.setText(R.id.tvMoney,item.getDriver_freight());
            helper.setText(R.id.tvStartCity, "");
            helper.setText(R.id.tvEndCity, "");
            try {
                // Each area needs at least three comma-separated parts. Otherwise the city labels
                // stay blank and the rest of the row still binds.
                String[] arr = item.getDeparture_place_area().split(",");
                String[] arr2 = item.getDestination_area().split(",");
                helper.setText(R.id.tvStartCity, StringUtils.formatAddress(arr[0],arr[1],arr[2]));
                helper.setText(R.id.tvEndCity, StringUtils.formatAddress(arr2[0],arr2[1],arr2[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTypeByIndex() {
        return index;
    }

    @Override
    protected int batchButtonType() {
        // Type 3 selects the batch buttons for this list in the base class.
        return 3;
    }

    @Override
    public String getApi() {
        return "https://api.freight-app.example/api/V1_0_6_3/app/cargoLoadingList";
    }

    @Override
    public int getItemId() {
        return R.layout.item_my_loading_order;
    }

    @Override
    protected boolean isWrapNum() {
        return false;
    }
}
