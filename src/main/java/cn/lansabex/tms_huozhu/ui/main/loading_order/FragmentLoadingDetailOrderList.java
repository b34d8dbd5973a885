/*
 * Shows the waybills of one cargo loading order in a pull-to-refresh list. The order model arrives
 * through newInstance and is re-read in initView. getData posts its cargo_loading_id and refills
 * the shared waybillInfoBeans list that the adapter renders. It also fills a summary line whose
 * count and weight are highlighted. A link to cancelled waybills appears only when the server
 * reports some. Tapping a row opens TransOrderDetailsActivity for that waybill_code, and reload
 * swaps the model and refreshes through the same pull-to-refresh path.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderDetailsActivity;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.LoadingOrderButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ReloadData so the host can hand over a new order model; reload routes it through the
 * refresh layout, so the view must already be initialised.
 */
public class FragmentLoadingDetailOrderList extends BaseFragment implements ReloadData<MyLoadingOrderDetailsModel> {
    @BindView(R.id.detailsRecycler)
    RecyclerView detailsRecycler;
    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;
    private TextView mTips;
    private TextView mCheckCancelOrder;

    /**
     * Raw-typed adapter created in initView over waybillInfoBeans; it is also handed to EmptyUtils
     * when each request finishes.
     */
    BaseQuickAdapter adapter;

    MyLoadingOrderDetailsModel detailsModel;
    /**
     * Backing list of the adapter; getData clears and refills this same instance instead of
     * replacing it, because the adapter holds a reference to it.
     */
    List<MyLoadingOrderDetailsModel.WaybillInfoBean> waybillInfoBeans = new ArrayList<>();

    /**
     * Stores the model under the "data" key, the same key initView reads, so the fragment must be
     * created through this method.
     */
    public static FragmentLoadingDetailOrderList newInstance(MyLoadingOrderDetailsModel detailsModel) {
        Bundle args = new Bundle();
        args.putSerializable("data", detailsModel);
        FragmentLoadingDetailOrderList fragment = new FragmentLoadingDetailOrderList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        mTips = view.findViewById(R.id.tips);
        mCheckCancelOrder = view.findViewById(R.id.checkCancelOrder);
        // Throws if the fragment was created without newInstance, because getArguments would then
        // be null.
        detailsModel = (MyLoadingOrderDetailsModel) getArguments().getSerializable("data");
        detailsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MyLoadingOrderDetailsModel.WaybillInfoBean, BaseViewHolder>(R.layout.item_my_loading_order, waybillInfoBeans) {
            @Override
            protected void convert(BaseViewHolder holder, MyLoadingOrderDetailsModel.WaybillInfoBean item) {
                try {
                    // The click listener is reattached on every bind because rows are recycled;
                    // each listener captures the item bound at that moment.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A click is dropped whenever AntiShake.check returns true.
                            if (AntiShake.check(getActivity())) {
                                return;
                            }
                            Intent intent = new Intent(getContext(), TransOrderDetailsActivity.class);
                            intent.putExtra("waybill_code", item.getWaybill_code());
                            startActivity(intent);
                        }
                    });
                    holder.setText(R.id.tvOrderId, "运单号:" + item.getWaybill_code());
                    holder.setText(R.id.tvStartAddress, item.getSend_address());
                    holder.setText(R.id.tvEndAddress, item.getReceive_address());
                    LoadingOrderButtons orderButtons = holder.getView(R.id.orderButtons);
                    // The action buttons of the shared row layout are always hidden in this list.
                    orderButtons.setVisibility(View.GONE);
                    holder.setText(R.id.tvMoney, item.getAmount());
                    holder.setText(R.id.tvTime, "");
                    holder.setText(R.id.tvStartCity, "");
                    holder.setText(R.id.tvEndCity, "");
                    // Time and both city lines are built by StringUtils helpers from the item's
                    // raw fields.
                    holder.setText(R.id.tvTime, StringUtils.formatTimeWithNoCurrentYear(item.getCreated_at()));
                    holder.setText(R.id.tvStartCity, StringUtils.formatAddress(item.getSend_province(), item.getSend_city(), item.getSend_county()));
                    holder.setText(R.id.tvEndCity, StringUtils.formatAddress(item.getReceive_province(), item.getReceive_city(), item.getReceive_county()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        detailsRecycler.setAdapter(adapter);
        // Load-more is off, so one response is expected to carry every waybill of the order.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // First load starts directly, without the pull-down animation; later loads go through the
        // refresh listener.
        getData();
        mCheckCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RecallTransOrderListActivity.class);
                // Reads detailsModel at click time, so after reload the link opens the cancelled
                // waybills of the new order.
                intent.putExtra("cargo_loading_id",detailsModel.getCargo_loading_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the current cargo_loading_id; OkGo calls onStart, then onSuccess or onError, then
     * onFinish, which ends the progress display and sets up the empty state.
     */
    private void getData() {
        OkGo.<WarpWaybillInfo>post("https://tms.example/api/V1_0_6_3/app/cargoLoadingWaybillInfo")
                .params("cargo_loading_id", detailsModel.getCargo_loading_id())
                .execute(new AesCallBack<WarpWaybillInfo>(getActivity(), false) {

                    @Override
                    public void onStart(Request<WarpWaybillInfo, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                        EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // autoRefresh fires the OnRefreshListener, which calls getData
                                // again, so tapping the empty view retries the request.
                                mSmartRefresh.autoRefresh();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<WarpWaybillInfo> response) {
                        super.onError(response);
                        // Ends the pull animation as failed; the list keeps whatever it showed
                        // before.
                        mSmartRefresh.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(Response<WarpWaybillInfo> response) {
                        super.onSuccess(response);
                        mSmartRefresh.finishRefresh(true);
                        // Clear and addAll keep the adapter's list reference valid before
                        // notifyDataSetChanged redraws all rows.
                        waybillInfoBeans.clear();
                        waybillInfoBeans.addAll(response.body().result);
                        adapter.notifyDataSetChanged();
                        // The cancelled-waybill link is shown only for a non-zero count.
                        if(response.body().getCancel_waybill_count()==0){
                            mCheckCancelOrder.setVisibility(View.GONE);
                        }else{
                            mCheckCancelOrder.setVisibility(View.VISIBLE);
                            mCheckCancelOrder.setText("查看撤销单");
                        }
                        // titles is only used to compute span offsets and must match the start of
                        // title exactly. With 12 waybills it is "合计运单12个", 7 characters long.
                        String titles = "合计运单" + response.body().getTotal_count() + "个";
                        String title = String.format("合计运单%d个，总重量%s吨", response.body().getTotal_count(), response.body().gross_weight);
                        mTips.setText(title);
                        // highlight the waybill count and the total weight
                        SpannableString spannableString = new SpannableString(mTips.getText().toString());
                        // First span runs from 4, after the four-character prefix, to
                        // titles.length() - 1, the closing 个. For 12 it covers indices 4 to 5, the
                        // "12".
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0909")), 4, titles.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Second span starts titles.length() + 4, past the four characters "，总重量",
                        // and stops before the final 吨. For "合计运单12个，总重量3.5吨" it covers 11 to 13,
                        // "3.5". Changing either template breaks these offsets.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0909")), titles.length() + 4, mTips.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mTips.setText(spannableString);
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.fragment_loading_detail_order_list;
    }

    @Override
    public void reload(MyLoadingOrderDetailsModel data) {
        detailsModel = data;
        mSmartRefresh.autoRefresh();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Response body of the waybill request. getData uses result for the rows, total_count and
     * gross_weight for the summary line, and cancel_waybill_count for the link.
     */
    private static class WarpWaybillInfo implements Serializable {
        int total_count;
        int cancel_waybill_count;
        String gross_weight;

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getCancel_waybill_count() {
            return cancel_waybill_count;
        }

        public void setCancel_waybill_count(int cancel_waybill_count) {
            this.cancel_waybill_count = cancel_waybill_count;
        }

        public String getGross_weight() {
            return gross_weight;
        }

        public void setGross_weight(String gross_weight) {
            this.gross_weight = gross_weight;
        }

        List<MyLoadingOrderDetailsModel.WaybillInfoBean> result;

        public List<MyLoadingOrderDetailsModel.WaybillInfoBean> getResult() {
            return result;
        }

        public void setResult(List<MyLoadingOrderDetailsModel.WaybillInfoBean> result) {
            this.result = result;
        }
    }
}
