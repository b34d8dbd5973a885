/*
 * Shows the write-off records for one cargo loading in a pull-to-refresh list. initView wires the
 * refresh listener and the adapter, then autoRefresh fires the listener, which calls getListData.
 * That posts cargo_loading_id from the intent to getApi() and, on success, refills myOrderModels
 * and redraws the adapter. The error and finish callbacks stop the refresh indicator, and the
 * finish callback passes the adapter to EmptyUtils.showEmptyDefault. getApi and getItemId are
 * public instance methods, so a subclass can change the endpoint or the row layout.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CheckOutListActivity extends BaseActivity {

    @BindView(R.id.mSwipeRefresh)
    public SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;

    /**
     * Backing list shared with the adapter. getListData clears and refills it in place, so the
     * adapter always holds this same list object.
     */
    public List<FragmentLoadingBalanceList.CargoLoadingCheckout.WriteListBean> myOrderModels = new ArrayList<>();

    /**
     * Built during field initialization, so getItemId() runs while the activity is being
     * constructed and must not depend on state set later.
     */
    public BaseQuickAdapter<FragmentLoadingBalanceList.CargoLoadingCheckout.WriteListBean, BaseViewHolder> adapter = new BaseQuickAdapter<FragmentLoadingBalanceList.CargoLoadingCheckout.WriteListBean, BaseViewHolder>(getItemId(), myOrderModels) {
        @Override
        protected void convert(BaseViewHolder holder, FragmentLoadingBalanceList.CargoLoadingCheckout.WriteListBean bean) {

            TextView tvSn = holder.getView(R.id.tvSn);
            TextView tvWriteOffMoney = holder.getView(R.id.tv_write_off_money);
            TextView tvPayedTotalMoney = holder.getView(R.id.tv_payed_total_money);
            TextView tvNonPayTotalMoney = holder.getView(R.id.tv_non_pay_total_money);
            TextView tvPayMode = holder.getView(R.id.tv_pay_mode);
            TextView tvBankName = holder.getView(R.id.tv_bank_name);
            TextView tvBankCardNo = holder.getView(R.id.tv_bank_card_no);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvHandleName = holder.getView(R.id.tv_handle_name);

            tvSn.setText("核销单号:" + bean.getWrite_off_sn());
            // A missing bank card number or bank name shows "暂无" instead of a blank field.
            tvBankCardNo.setText(StringUtils.isEmpty(bean.getBank_card_no()) ? "暂无" : bean.getBank_card_no());
            tvBankName.setText(StringUtils.isEmpty(bean.getBank_name()) ? "暂无" : bean.getBank_name());
            tvHandleName.setText("操作人：" + bean.getNickname());
            tvNonPayTotalMoney.setText(bean.getNon_pay_total_money());
            tvWriteOffMoney.setText(bean.getWrite_off_money());

            tvPayMode.setText(getPayModel(bean.getPay_mode()));
            tvPayedTotalMoney.setText(bean.getPayed_total_money());

            // A write-off time of 0 shows "暂无". Any other value is turned into a string and
            // formatted by StringUtils.getDateToString.
            if (bean.getWrite_off_time() == 0) {
                tvTime.setText("暂无");
            } else {
                tvTime.setText(StringUtils.getDateToString(bean.getWrite_off_time() + ""));
            }


            // The bank name and card rows are visible only for pay mode 10, which getPayModel
            // labels as bank card; every other mode, including 0, hides both.
            if (bean.getPay_mode() != 10) {
                holder.setGone(R.id.llBankName, true);
                holder.setGone(R.id.llBankNum, true);
            } else {
                holder.setGone(R.id.llBankName, false);
                holder.setGone(R.id.llBankNum, false);

            }
        }
    };

    public void getListData() {

        // Each call reloads the whole list. Load-more is disabled in initView, so there is no
        // paging state.
        OkGo.post(getApi())
                .params("cargo_loading_id", getIntent().getStringExtra("cargo_loading_id"))
                .execute(new AesCallBack<FragmentLoadingBalanceList.CargoLoadingCheckout>(getActivity(), false) {
            @Override
            public void onStart(Request<FragmentLoadingBalanceList.CargoLoadingCheckout, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<FragmentLoadingBalanceList.CargoLoadingCheckout> response) {
                super.onError(response);
                if (adapter != null) {
                    // Passing false ends the load-more and refresh animations in their failed
                    // state.
                    mSwipeRefresh.finishLoadMore(false);
                    mSwipeRefresh.finishRefresh(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // finishRefresh(0) stops the indicator with no delay. The empty-state click
                // listener below only ends the refresh and does not call getListData again.
                mSwipeRefresh.finishRefresh(0);
                EmptyUtils.showEmptyDefault(CheckOutListActivity.this.getContext(), adapter, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSwipeRefresh.finishRefresh();
                    }
                });
            }

            @Override
            public void onSuccess(Response<FragmentLoadingBalanceList.CargoLoadingCheckout> response) {
                FragmentLoadingBalanceList.CargoLoadingCheckout cargoLoadingCheckoutModel = response.body();
                // The body and its write list must be non-null; addAll throws on a null list.
                List<FragmentLoadingBalanceList.CargoLoadingCheckout.WriteListBean> mList = cargoLoadingCheckoutModel.getWriteList();
                if (adapter != null) {
                    // Clearing before addAll makes a refresh replace the records instead of
                    // appending to them. For example, 3 shown rows followed by a response of 2
                    // leaves 2 rows.
                    myOrderModels.clear();
                    myOrderModels.addAll(mList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.base_list_activity;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        showTitleDivider();
        getCenter_txt().setText("核销记录");
        mSwipeRefresh.setEnableRefresh(true);
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getListData();
            }
        });

        mOrderListRecycler.setAdapter(adapter);
        // Starts the first load by running the refresh listener, so nothing else needs to call
        // getListData.
        mSwipeRefresh.autoRefresh();
    }


    /**
     * 核销支付方式名称
     */
    public static String getPayModel(int pay_mode) {

        // Example: 12 gives "微信". Codes not listed, such as 15, give an empty string, so the row
        // shows blank.
        switch (pay_mode) {
            case 10:
                return "银行卡";
            case 11:
                return "现金";
            case 12:
                return "微信";
            case 13:
                return "支付宝";
            case 14:
                return "其他";
            case 20:
                return "平台电子账户";
            case 0:
                return "未核销";
            default:
                return "";
        }

    }


    /**
     * Endpoint for the POST in getListData; override it to load from another address.
     */
    public String getApi() {
        return "https://tms.example/api/V1_0_6_3/app/cargoLoadingCheckout";
    }

    /**
     * Row layout handed to the adapter at construction time.
     */
    public int getItemId() {
        return R.layout.item_loading_checkout;
    }

}
