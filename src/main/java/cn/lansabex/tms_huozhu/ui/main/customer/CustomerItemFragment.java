/*
 * Shows a paged list of saved customer addresses, shipper entries when index is 0 and consignee
 * entries otherwise, in a RecyclerView with pull-to-refresh and load-more. Each page of 15 rows is
 * fetched by POST in getData together with any filter params. The page field is shared state:
 * refresh, loadData and the refresh broadcast reset it to 1, load-more raises it, and getData's
 * callbacks lower it again after an error or an empty page. initView must run before getData,
 * because it creates the adapter and refresh listeners those callbacks use.
 */
package cn.lansabex.tms_huozhu.ui.main.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.model.UserAddressModelWrap;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseAddressActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.CheckRoleAuthUtils;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CustomerItemFragment extends BaseFragment {
    /**
     * Registered in initView, so a broadcast with this action reaches handleReceiver and reloads
     * the list.
     */
    public final static String BROADCAST_REFRESH_CUSTOMER_LIST = "cn.lansabex.refresh.customer.list";
    @BindView(R.id.customer_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * Read from the arguments in initView; 0 picks the shipper endpoints, labels and extras, and 1
     * picks the consignee ones.
     */
    int index;
    BaseQuickAdapter adapter;
    /**
     * Merged into every getData request; replacing it through setFilterParams only affects the
     * next fetch and does not start one.
     */
    public HttpParams filterParams = new HttpParams();
    /**
     * The adapter is built on this same list, and getData changes it in place before
     * notifyDataSetChanged, so it must not be reassigned.
     */
    List<UserAddressModel> UserAddressModels = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1.
     */
    int page = 1;

    public CustomerItemFragment() {

    }

    /**
     * Only stores the value; the caller has to call getData for it to take effect.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Keeps index in the fragment arguments so initView can read it back; creating the fragment
     * with the bare constructor leaves the arguments null.
     */
    public static CustomerItemFragment newInstance(int index) {
        Bundle args = new Bundle();
        CustomerItemFragment fragment = new CustomerItemFragment();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFilterParams(HttpParams filterParams) {
        this.filterParams = filterParams;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_customer_item;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Refetches the list from page 1, replacing the rows already shown.
        if (intent.getAction().equals(BROADCAST_REFRESH_CUSTOMER_LIST)) {
            page = 1;
            mSwipeRefresh.setNoMoreData(false);
            getData();
        }

    }

    @Override
    public void initView() {
        registerReceiver(new String[]{BROADCAST_REFRESH_CUSTOMER_LIST});
        // Throws if the fragment was not created through newInstance, because getArguments() is
        // then null.
        index = getArguments().getInt("index");
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<UserAddressModel, BaseViewHolder>(R.layout.item_my_customer, UserAddressModels) {
            @Override
            protected void convert(BaseViewHolder helper, final UserAddressModel item) {

                helper.setText(R.id.tvCustomerName, item.getName());
                helper.setText(R.id.tvCustomerMobile, item.getMobile());
                // Status "0" marks the address coordinates as complete (blue label); any other
                // value gets the red label, and a null status throws here.
                if (item.getStatus().equals("0")) {
                    helper.setText(R.id.tvCustomerAddressStatus, "坐标已完善");
                    helper.setTextColor(R.id.tvCustomerAddressStatus, Color.parseColor("#4B8AFF"));
                } else {
                    helper.setTextColor(R.id.tvCustomerAddressStatus, Color.parseColor("#FF3E3E"));
                    helper.setText(R.id.tvCustomerAddressStatus, "坐标待完善");
                }

                helper.setText(R.id.tvCustomerAddress, item.getAddress());
                helper.setText(R.id.tvCustomerCreateTime, item.getCreated());
                if (index == 0) {
                    // For shipper rows an empty or "0" check mode is written back into the model
                    // as "1" before the label lookup, so a later quick order from this row carries
                    // settlement type "1".
                    if (StringUtils.isEmpty(item.getCheck_mode()) || item.getCheck_mode().equals("0")) {
                        item.setCheck_mode("1");
                    }
                    helper.setText(R.id.tvCustomerPayType, BottomDialogUtil.getModelName(BottomDialogUtil.PaySettlementTypeModel(0), item.getCheck_mode()));
                }
                helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (index == 0) {
                            UmengUtils.onEvent("Shipperedit_click");
                        } else {
                            UmengUtils.onEvent("Consigneeedit_click");
                        }
                        startEditAddressInfo(item);
                    }
                });
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion runs only from ok(); cancel leaves the row untouched.
                        DiaUtils.showDia(getActivity(), "删除客户", "是否删除此客户？", "取消", "确定", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                if (index == 0) {
                                    UmengUtils.onEvent("Shipperdelete_click");
                                } else {
                                    UmengUtils.onEvent("Consigneedelete_click");
                                }
                                delAddressInfo(item);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        // Returning true consumes the long press so the row's click listener does
                        // not also fire.
                        return true;
                    }
                });
                helper.getView(R.id.tvQuicklyAddOrder).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Quick ordering needs complete coordinates; otherwise the dialog offers
                        // to open the edit screen instead.
                        if (item.getStatus().equals("0")) {
                            if (index == 0) {
                                UmengUtils.onEvent("Shipperquickbilling_click");
                            } else {
                                UmengUtils.onEvent("Consigneeexpressbilling_click");
                            }
                            startAddOrderActivity(item);
                        } else {
                            DiaUtils.showDia(getActivity(), "定位", "您的地址坐标未完善，无法进行快捷开单", "取消", "去完善", new DiaUtils.CallBack() {
                                @Override
                                public void ok() {
                                    startEditAddressInfo(item);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    }
                });

            }
        };
        mOrderListRecycler.setAdapter(adapter);
        // Load-more stays enabled even when the first page does not fill the screen, and the list
        // stays interactive while a request runs.
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onError or an empty result lowers it again, so a
                // failed page is asked for again on the next load-more.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing no-more-data here undoes the footer state left by an earlier empty
                // page.
                page = 1;
                refreshLayout.setNoMoreData(false);
                getData();
            }
        });
    }

    private void delAddressInfo(final UserAddressModel item) {
        // Any index other than 1 removes a shipper entry.
        String url = !(index == 1) ? "https://tapp.freight.example/api/V1_0_0/removeAddresser" : "https://tapp.freight.example/api/V1_0_0/removeConsignee";
        ((PostRequest<List<String>>) OkGo.<List<String>>post(url)
                .params("customer_ids", item.getId()))
                .execute(new AesCallBack<List<String>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        ToastUtils.showShort(CustomerItemFragment.this.getActivity(), "删除成功");
                        // Removes the row locally without refetching, so the page counter is not
                        // changed.
                        adapter.remove(item);
                    }
                });
    }


    /**
     * The type extra tells ChooseAddressActivity which side is being edited, and the item travels
     * as the "data" extra.
     */
    private void startEditAddressInfo(UserAddressModel item) {
        Intent intent = new Intent(getActivity(), ChooseAddressActivity.class);
        if (index == 0) {
            intent.putExtra("type", "StartAddCustomer");
        } else {
            intent.putExtra("type", "EndAddCustomer");
        }
        intent.putExtra("data", item);
        startActivity(intent);
    }

    private void startAddOrderActivity(final UserAddressModel item) {
        // Continues only when isAuth is true; otherwise nothing is opened.
        CheckRoleAuthUtils.isSign(getActivity(), new CheckRoleAuthUtils.hasAuth() {
            @Override
            public void success(boolean isAuth) {
                if (isAuth) {
                    if (index == 0) {  //发货人
                        Intent intent = new Intent(getActivity(), OrderAddActivity.class);
                        // The address list is positional, sender first and receiver second, with
                        // an empty model in the other slot; only the shipper case also passes a
                        // settlement type.
                        List<UserAddressModel> addresses = new ArrayList<>();
                        addresses.add(item);
                        addresses.add(new UserAddressModel());
                        MyOrderModel model = new MyOrderModel();
                        model.setAddress(addresses);
                        model.setSettlement_type(item.getCheck_mode());
                        intent.putExtra("infos", model);
                        intent.putExtra("from", "quick");
                        startActivity(intent);
                    } else { //收货人
                        Intent intent = new Intent(getActivity(), OrderAddActivity.class);
                        List<UserAddressModel> addresses = new ArrayList<>();
                        addresses.add(new UserAddressModel());
                        addresses.add(item);
                        MyOrderModel model = new MyOrderModel();
                        model.setAddress(addresses);
                        intent.putExtra("infos", model);
                        intent.putExtra("from", "quick");
                        startActivity(intent);
                    }
                }
            }
        });


    }

    public void getData() {
        // Page size is fixed at 15, and filterParams are added after the paging params.
        String url = index == 0 ? "https://tapp.freight.example/api/V1_0_0/addresserList" : "https://tapp.freight.example/api/V1_0_0/consigneeList";
        ((PostRequest<UserAddressModelWrap<UserAddressModel>>) ((PostRequest<UserAddressModelWrap<UserAddressModel>>) OkGo.<UserAddressModelWrap<UserAddressModel>>post(url)
                .params("page_size", "15"))
                .params("page", page))
                .params(filterParams)
                .execute(new AesCallBack<UserAddressModelWrap<UserAddressModel>>(getActivity(), false, CustomerFragment.hasAddConsigneeAuth) {

                    @Override
                    public void onStart(Request<UserAddressModelWrap<UserAddressModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<UserAddressModelWrap<UserAddressModel>> response) {
                        super.onError(response);
                        // Example: a load-more moves page from 2 to 3 and fails, so page returns
                        // to 2 and the next load-more asks for 3 again.
                        if (adapter != null) {
                            page--;
                            mSwipeRefresh.finishLoadMore(false);
                            mSwipeRefresh.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure: the refresh header closes at once,
                        // then the empty placeholder is shown if needed, and tapping it starts a
                        // new refresh.
                        mSwipeRefresh.finishRefresh(0);
                        EmptyUtils.showEmptyDefault(CustomerItemFragment.this.getContext(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSwipeRefresh.autoRefresh();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<UserAddressModelWrap<UserAddressModel>> response) {
                        super.onSuccess(response);
                        if (adapter == null) {
                            return;
                        }
                        // On the first page, load-more is enabled only if rows came back, and the
                        // old rows are cleared so the refresh replaces them.
                        if (page == 1) {
                            mSwipeRefresh.setEnableLoadMore(response.body().getResult().size() > 0);
                            UserAddressModels.clear();
                        }
                        // An empty page shows the no-more-data footer and undoes the increment;
                        // for example, an empty page 4 sets page back to 3, and load-more stays
                        // blocked until a refresh clears the flag.
                        if (response.body().getResult().size() == 0) {
                            mSwipeRefresh.finishLoadMoreWithNoMoreData();
                            if (page != 1) {
                                page--;
                            }
                        } else {
                            mSwipeRefresh.finishLoadMore();
                        }
                        // Appends the new rows after any already shown; an empty result adds
                        // nothing.
                        UserAddressModels.addAll(response.body().getResult());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void loadData() {
        LogUtils.e("-----------------------CUSTOMER-------------");
        page = 1;
        mSwipeRefresh.autoRefresh();
    }

}
