/*
 * Shows a timeline of log entries for an order, a waybill or a transfer. The "type" extra picks
 * both the endpoint in getApi and the request key, title and isLog flag in initView. If type is
 * "logistics" the rows show tracking text; for any other value they show operation-log text.
 * convert formats each LogModel row and draws the timeline, with the first dot highlighted and no
 * connecting line above the first row or below the last one.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;
import android.widget.ImageView;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseListActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.LogModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderGoodsRouteActivity extends BaseListActivity<LogModel> {

    /**
     * Carries the id that initView puts into the request; it is sent as order_id, waybill_code or
     * transfer_code depending on the type.
     */
    public static final String EXTRA_ORDER_ID = "order_id";
    /**
     * Expected values are "logistics", "transLog" and "carrierTransLog". Any other value falls
     * back to the order-log endpoint and the order-log title.
     */
    public static final String EXTRA_TYPE = "type";
    String order_id;
    /**
     * False only for "logistics". convert reads it to choose between the two text formats, so it
     * has to be set in initView before any row is bound.
     */
    boolean isLog = false;

    @Override
    public void convert(BaseViewHolder viewHolder, LogModel item) {
        // Only the last row gets 10 dp of bottom padding. The else branch resets the padding
        // because row views are reused and may still carry the last row's padding.
        if (viewHolder.getAdapterPosition() == myOrderModels.size() - 1) {
            viewHolder.itemView.setPadding(0, 0, 0, ScreenUtils.dip2px(context,10));
        } else {
            viewHolder.itemView.setPadding(0, 0, 0, 0);
        }
        ImageView ivDot = viewHolder.getView(R.id.ivDot);
        // Log format, for example city "A", dept "D", user "U", desc "X": "[A]D 【U】X". Dept is
        // appended without an emptiness check, unlike city and user.
        if(isLog){
            StringBuilder cs = new StringBuilder();
            if(!StringUtils.isEmpty(item.getCity())){
                cs.append("["+item.getCity()+"]");
            }
            cs.append(item.getDept());
            cs.append(" ");
            if(!StringUtils.isEmpty(item.getUser())) {
                cs.append("【"+item.getUser()+"】");
            }
            cs.append(item.getDesc());
            viewHolder.setText(R.id.create_at, item.getCreated_at());
            viewHolder.setText(R.id.city, cs.toString());
        }else {
            // Tracking format skips the user. For example, empty city, dept "D" and desc "X" gives
            // "D X", and a missing dept leaves just " X".
            StringBuilder cs = new StringBuilder();
            if(!StringUtils.isEmpty(item.getCity())){
                cs.append("["+item.getCity()+"]");
            }

            if(!StringUtils.isEmpty(item.getDept())) {
                cs.append(""+item.getDept());
            }
            cs.append(" ").append(item.getDesc());
            viewHolder.setText(R.id.create_at, item.getCreated_at());
            viewHolder.setText(R.id.city, cs.toString());
        }

        // first entry is highlighted and has no line above it
        if (viewHolder.getAdapterPosition() == 0) {
            ivDot.setImageResource(R.drawable.dot_blue);
            ivDot.setBackgroundResource(R.drawable.dot_blue_trans);
            viewHolder.getView(R.id.view_start).setVisibility(View.INVISIBLE);
        } else {
            ivDot.setImageResource(R.drawable.refresh_dot_gray);
            ivDot.setBackgroundResource(0);
            viewHolder.getView(R.id.view_start).setVisibility(View.VISIBLE);
        }
        // With a single row, both the start line and the end line are hidden, because position 0
        // is also the last position.
        if (viewHolder.getAdapterPosition() == myOrderModels.size() - 1) {
            viewHolder.getView(R.id.view_end).setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getView(R.id.view_end).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getApi() {
        // getStringExtra returns null when the extra is absent, and calling equals on it then
        // throws. Every launcher must therefore supply EXTRA_TYPE.
        if (getIntent().getStringExtra(EXTRA_TYPE).equals("logistics")) {
            return "https://tapp.freight.example/api/V1_0_6_3/order/goodsLog";
        }else if (getIntent().getStringExtra(EXTRA_TYPE).equals("transLog")) {
            return "https://tapp.freight.example/api/V1_0_6_3/waybill/waybillLog";
        }else if (getIntent().getStringExtra(EXTRA_TYPE).equals("carrierTransLog")) {
            return "https://tapp.freight.example/api/V1_0_6_3/carrierWaybill/carrierWaybillLog";
        }
        return "https://tapp.freight.example/api/V1_0_6_3/order/orderLog";
    }

    @Override
    public void initView() {
        // Turns off paging for this list before the base class setup runs in super.initView.
        loadMore=false;
        showTitleDivider();
        order_id = getIntent().getStringExtra(EXTRA_ORDER_ID);
        if (getIntent().getStringExtra(EXTRA_TYPE).equals("logistics")) {
            getCenter_txt().setText("货物跟踪");
            params.put("order_id", order_id);
        }else if(getIntent().getStringExtra(EXTRA_TYPE).equals("transLog")){
            isLog = true;
            getCenter_txt().setText("运单操作日志");
            params.put("waybill_code", order_id);
        }else if(getIntent().getStringExtra(EXTRA_TYPE).equals("carrierTransLog")){
            isLog = true;
            getCenter_txt().setText("转单操作日志");
            params.put("transfer_code", order_id);
        }
        else {
            getCenter_txt().setText("订单操作日志");
            params.put("order_id", order_id);
            isLog = true;
        }
        // Called last so that params, isLog and the title are all in place before the base list
        // setup runs.
        super.initView();

    }

    @Override
    public int getItemId() {
        return R.layout.item_log;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
