/*
 * Lists the revoked waybills of one loading order. initView puts the loading order id from the
 * intent into the request params and only then calls super.initView, so the base list class
 * requests getApi with that id. convert fills each row and opens the waybill details on tap.
 * formatData shows how many rows arrived.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.content.Intent;
import android.view.View;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseListActivity;
import cn.lansabex.tms_huozhu.model.RecallTransOrderModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderDetailsActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 已撤销运单列表
 */
public class RecallTransOrderListActivity extends BaseListActivity<RecallTransOrderModel> {
    /**
     * Serves both as the intent extra key and as the request parameter name, so the id passes
     * through under the same key.
     */
    public static final String EXTRA_ID = "cargo_loading_id";

    @Override
    public void convert(BaseViewHolder containerView, RecallTransOrderModel recallTransOrderModel) {
        try {

            containerView.setText(R.id.tvOrderId, "运单号:" + recallTransOrderModel.getWaybill_code());
            containerView.setText(R.id.tvTime, StringUtils.formatTimeWithNoCurrentYear(recallTransOrderModel.getCreated_at()));
            containerView.setText(R.id.tvStartAddress, recallTransOrderModel.getAddresser_address());
            containerView.setText(R.id.tvEndAddress, recallTransOrderModel.getConsignee_address());
            containerView.setText(R.id.tvMoney, recallTransOrderModel.getAmount());
            containerView.setText(R.id.tvStartCity, StringUtils.formatAddress(recallTransOrderModel.getAddresser_province(), recallTransOrderModel.getAddresser_city(), recallTransOrderModel.getAddresser_county()));
            containerView.setText(R.id.tvEndCity, StringUtils.formatAddress(recallTransOrderModel.getConsignee_province(), recallTransOrderModel.getConsignee_city(), recallTransOrderModel.getConsignee_county()));
            // Status "71" is labelled closed and any other status is labelled cancelled. A null
            // status throws here. The catch below absorbs it, so that row gets no click listener.
            containerView.setText(R.id.status, recallTransOrderModel.getWaybill_status().equals("71") ? "已关闭" : "已取消");
            containerView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that AntiShake.check flags are dropped, so a burst of taps opens the
                    // details screen only once.
                    if (AntiShake.check(getActivity())) {
                        return;
                    }

                    Intent intent = new Intent(getContext(), TransOrderDetailsActivity.class);

                    intent.putExtra("waybill_code", recallTransOrderModel.getWaybill_code());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView() {
        // Both loadMore and the id parameter are set before super.initView, so the base setup
        // already sees them.
        loadMore = false;
        params.put(EXTRA_ID,getIntent().getStringExtra(EXTRA_ID));
        super.initView();
        getCenter_txt().setText("已撤销运单");

    }

    @Override
    protected void formatData(List<RecallTransOrderModel> data) {
        super.formatData(data);

        // Shows the size of the list handed in; for example, 3 rows display as "共3个". A null list
        // throws here, after the base has handled it.
        getRight_txt().setText("共" + data.size() +"个");
    }

    @Override
    protected boolean WrapNum() {
        return true;
    }

    @Override
    public String getApi() {
        return "https://api.example/api/V1_0_6_3/showRevocationOrder";
    }


    @Override
    public int getItemId() {
        return R.layout.item_recall_trans_order;
    }
}
