/*
 * Shows one tab of a customer manager as a paged, pull-to-refresh list of saved customer
 * addresses. Index 0 uses the addresser endpoints and index 1 the consignee ones. initView reads
 * the role permissions into boolean flags and builds the row adapter. onViewCreated and loadData
 * each check the list permission before attaching the adapter or starting a refresh. A refresh or
 * load-more goes through the listener set in setAdapter to getData, which posts page, page size
 * and filterParams and writes the result into UserAddressModels, the list the adapter draws from.
 * Row actions open detail, edit, location and order screens, and a finished edit or location
 * update starts another refresh.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.model.UserAddressModelWrap;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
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
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class CustomerItemFragment extends BaseFragment {

    @Override
    public int getResId() {
        return R.layout.fragment_customer_item;
    }

    @Override
    protected BasePresenter<?> initPresenter() {
        // No presenter is used; every request in this class is made directly with OkGo or the
        // TmsApiFactory and AuthDataManager observables.
        return null;
    }

    @BindView(R.id.customer_list_recycler)
    RecyclerView mOrderListRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * Extra filter fields merged into every list request after page and page_size; setFilterParams
     * replaces the whole set, and the new filters apply from the next getData call.
     */
    public HttpParams filterParams = new HttpParams();
    /**
     * Backing list handed to the adapter when it is built; getData clears and appends to this same
     * instance, so the adapter only sees changes made to this object.
     */
    List<UserAddressModel> UserAddressModels = new ArrayList<>();
    BaseQuickAdapter adapter;
    /**
     * page is the 1-based page last requested. index selects the tab and is read from the fragment
     * arguments in initView.
     */
    int page = 1, index;
    /**
     * Permission flags start false and are set asynchronously in initView; convert reads them each
     * time a row is bound, using the flags ending in Add when index is 0 and those ending in Con
     * otherwise.
     */
    private boolean couldQueryAdd;
    private boolean couldEditAdd;
    private boolean couldDeleteAdd;
    private boolean couldLocationAdd;
    private boolean couldQueryCon;
    private boolean couldEditCon;
    private boolean couldDeleteCon;
    private boolean couldLocationCon;

    /**
     * The tab index travels in the arguments bundle, which Android restores when it recreates the
     * fragment, so initView can read it back.
     */
    public static CustomerItemFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        CustomerItemFragment rvcommonlistFragment = new CustomerItemFragment();
        bundle.putInt("index", index);
        rvcommonlistFragment.setArguments(bundle);
        return rvcommonlistFragment;
    }


    /**
     * Only stores the page number; no request is started until getData runs.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setFilterParams(HttpParams filterParams) {
        this.filterParams = filterParams;
    }

    /**
     * Action that handleReceiver reacts to; initView registers the fragment for it.
     */
    public final static String BROADCAST_REFRESH_CUSTOMER_LIST = "cn.lansabex.refresh.customer.list";

    /**
     * A refresh broadcast reloads from page 1 with the current filters.
     */
    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent.getAction().equals(BROADCAST_REFRESH_CUSTOMER_LIST)) {
            page = 1;
            getData();
        }
    }

    @Override
    public void initView() {
        registerReceiver(new String[]{BROADCAST_REFRESH_CUSTOMER_LIST});
        // Requires creation through newInstance, since a fragment without arguments has no bundle
        // to read "index" from.
        index = getArguments().getInt("index");
        // Chained check: the first result sets the addresser edit flag, then the consignee check's
        // result arrives in onNext. If the first check fails, the second never runs and onError
        // ignores it, so both flags stay false.
        AuthDataManager.checkHasPermission("editAddresser").flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean hasPermission) {
                couldEditAdd = hasPermission;
                return AuthDataManager.checkHasPermission("editConsignee");
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                couldEditCon = hasPermission;
            }
        });
        // A single permission gates the order query button on both tabs, so both query flags
        // always hold the same value.
        AuthDataManager.checkHasPermission("customerSignLink").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                couldQueryAdd = hasPermission;
                couldQueryCon = hasPermission;
            }
        });
        // Same two-step chain as the edit flags, here for the delete flags read by the long-press
        // handler.
        AuthDataManager.checkHasPermission("removeAddresser").flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean hasPermission) {
                couldDeleteAdd = hasPermission;
                return AuthDataManager.checkHasPermission("removeConsignee");
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                couldDeleteCon = hasPermission;
            }
        });
        // Same two-step chain for the location flags that decide whether the coordinate status tag
        // can stay visible.
        AuthDataManager.checkHasPermission("locationAddresser").flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean hasPermission) {
                couldLocationAdd = hasPermission;
                return AuthDataManager.checkHasPermission("locationConsignee");
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                couldLocationCon = hasPermission;
            }
        });
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built here but attached only in setAdapter, after the tab's list
        // permission is confirmed.
        adapter = new BaseQuickAdapter<UserAddressModel, BaseViewHolder>(R.layout.item_my_customer, UserAddressModels) {
            @Override
            protected void convert(BaseViewHolder helper, UserAddressModel item) {
                helper.setText(R.id.tvCustomerName, item.getName());
                helper.setText(R.id.tvCustomerMobile, item.getMobile());
                // Rows are recycled, so each branch sets visibility, text, color and listener
                // explicitly; status "0" clears the listener so a reused row drops the location
                // action of its previous item.
                if (item.getStatus().equals("0")) {
                    helper.setVisible(R.id.tvCustomerAddressStatus, false);
                    helper.setText(R.id.tvCustomerAddressStatus, "坐标已完善");
                    helper.setTextColor(R.id.tvCustomerAddressStatus, Color.parseColor("#4B8AFF"));
                    helper.itemView.findViewById(R.id.tvCustomerAddressStatus).setOnClickListener(null);
                } else {
                    helper.setVisible(R.id.tvCustomerAddressStatus, true);
                    helper.setTextColor(R.id.tvCustomerAddressStatus, Color.parseColor("#FF3E3E"));
                    helper.setText(R.id.tvCustomerAddressStatus, "完善坐标");
                    helper.itemView.findViewById(R.id.tvCustomerAddressStatus).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // start emits the chosen location, and flatMap turns it into the
                            // update request, so the server call runs only after a location was
                            // picked.
                            ChooseAddressActivity.start(v.getContext(), item, index).flatMap(new Func1<SelectAddressActivity.Result, Observable<SelectAddressActivity.Result>>() {
                                @Override
                                public Observable<SelectAddressActivity.Result> call(SelectAddressActivity.Result result) {
                                    // Each tab sends the picked location to its own endpoint.
                                    // The progress indicator started here is ended in onError or
                                    // onNext.
                                    onProgressStart();
                                    // index 0 posts to the addresser location endpoint, any other
                                    // index to the consignee one, with the item id and the picked
                                    // address, coordinates, area and adcode.
                                    return TmsApiFactory.locationAddress(v.getContext(), index == 0 ? "locationAddresser" : "locationConsignee", result, item.getId(), result.getAddress(), result.getLatLng().latitude, result.getLatLng().longitude, result.getArea(), result.getAdCode());
                                }
                            }).subscribe(new Observer<SelectAddressActivity.Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    onProgressEnd();
                                }

                                @Override
                                public void onNext(SelectAddressActivity.Result result) {
                                    onProgressEnd();
                                    // autoRefresh goes through onRefresh, so the list reloads from
                                    // page 1 and the row shows its updated status.
                                    mSwipeRefresh.autoRefresh();
                                }
                            });
                        }
                    });
                    // The tag was made visible above and is hidden again here when the tab lacks
                    // the location permission.
                    if (index == 0) {
                        if (!couldLocationAdd) {
                            helper.itemView.findViewById(R.id.tvCustomerAddressStatus).setVisibility(View.GONE);
                        }
                    } else {
                        if (!couldLocationCon) {
                            helper.itemView.findViewById(R.id.tvCustomerAddressStatus).setVisibility(View.GONE);
                        }
                    }
                }
                helper.setText(R.id.tvCustomerAddress, item.getAddress());
                if (index == 0) {
                    // Empty or "0" check modes are rewritten to "1" on the item itself, so later
                    // reads of this item see "1"; an item with check_mode "" shows the name
                    // PaySettlementTypeModel(0) gives for "1".
                    if (StringUtils.isEmpty(item.getCheck_mode()) || item.getCheck_mode().equals("0")) {
                        item.setCheck_mode("1");
                    }
                    helper.setText(R.id.tvCustomerPayType, BottomDialogUtil.getModelName(BottomDialogUtil.PaySettlementTypeModel(0), item.getCheck_mode()));
                }
                // NoDoubleClickListener filters rapid repeat taps; the analytics event name
                // depends on the tab before the detail screen opens.
                helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (index == 0) {
                            UmengUtils.onEvent("Shipperedit_click");
                        } else {
                            UmengUtils.onEvent("Consigneeedit_click");
                        }
                        CustomerDetailActivity.start(v.getContext(), item, index);
                    }
                });
                // Returning true in every case consumes the long press, so without delete
                // permission no dialog appears and no normal click fires either.
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (index == 0) {
                            if (!couldDeleteAdd) return true;
                        } else {
                            if (!couldDeleteCon) return true;
                        }
                        DiaUtils.showDia(getActivity(), "删除客户", "是否删除此客户？", "取消", "确定", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                if (index == 0) {
                                    UmengUtils.onEvent("Shipperdelete_click");
                                } else {
                                    UmengUtils.onEvent("Consigneedelete_click");
                                }
                                // Deletion runs only from the confirm button; cancel does nothing.
                                delAddressInfo(item);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        return true;
                    }
                });
                helper.getView(R.id.tvQuicklyAddOrder).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The analytics event is logged only for status "0" rows, but the query
                        // screen opens for every row.
                        if (item.getStatus().equals("0")) {
                            if (index == 0) {
                                UmengUtils.onEvent("Shipperquickbilling_click");
                            } else {
                                UmengUtils.onEvent("Consigneeexpressbilling_click");
                            }
                        }
                        CustomerQueryOrderActivity.start(v.getContext(), item.getId());
                    }
                });
                // Only hidden when the permission is missing; the button is never set back to
                // visible here.
                if (index == 0) {
                    if (!couldQueryAdd) {
                        helper.getView(R.id.tvQuicklyAddOrder).setVisibility(View.GONE);
                    }
                } else {
                    if (!couldQueryCon) {
                        helper.getView(R.id.tvQuicklyAddOrder).setVisibility(View.GONE);
                    }
                }
                helper.itemView.findViewById(R.id.ivEdit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any value emitted after editing refreshes the list from page 1; errors
                        // and completion are ignored.
                        CustomerEditActivity.start(v.getContext(), item, index).subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Object o) {
                                mSwipeRefresh.autoRefresh();
                            }
                        });
                    }
                });
                // Same tab-based rule as above, applied to the edit icon with the edit flags.
                if (index == 0) {
                    if (!couldEditAdd) {
                        helper.itemView.findViewById(R.id.ivEdit).setVisibility(View.GONE);
                    }
                } else {
                    if (!couldEditCon) {
                        helper.itemView.findViewById(R.id.ivEdit).setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both permission checks always run in order, and each callback acts only for its own
        // index: it attaches the adapter when allowed, or inflates the no-permission stub. If the
        // first check fails, the consignee check never runs.
        AuthDataManager.checkHasPermission("addresserList").flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean hasPermission) {
                if (index == 0) {
                    if (!hasPermission) {
                        // Exceptions from finding or inflating the stub are printed and ignored so
                        // the chain still reaches the second check.
                        try {
                            ((ViewStub) view.findViewById(R.id.noPermission)).inflate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        setAdapter();
                    }
                }
                return AuthDataManager.checkHasPermission("consigneeList");
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean hasPermission) {
                if (index == 1) {
                    if (!hasPermission) {
                        try {
                            ((ViewStub) view.findViewById(R.id.noPermission)).inflate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        setAdapter();
                    }
                }
            }
        });
    }

    /**
     * Called only when the tab's list permission is granted; until then the RecyclerView has no
     * adapter and the refresh layout has no listener, so refresh gestures request no data.
     */
    private void setAdapter() {
        mOrderListRecycler.setAdapter(adapter);
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
        mSwipeRefresh.setDisableContentWhenLoading(false);
        mSwipeRefresh.setDisableContentWhenRefresh(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request; getData's error and empty-result paths step
                // it back.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Clears the no-more-data state set by an earlier empty page so that load-more
                // works again after a refresh.
                refreshLayout.setNoMoreData(false);
                getData();
            }
        });
    }

    private void delAddressInfo(UserAddressModel item) {
        // index 1 uses the consignee removal endpoint and any other index the addresser one; the
        // item id is sent as customer_ids.
        String url = index == 1 ? "https://api.example/api/V1_0_6_3/removeConsignee" : "https://api.example/api/V1_0_6_3/removeAddresser";
        OkGo.<List<String>>post(url).params("customer_ids", item.getId()).execute(new AesCallBack<List<String>>(getActivity(), false) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                super.onSuccess(response);
                ToastUtils.showShort(getActivity(), "删除成功");
                // On success only the row is removed locally; the list is not reloaded.
                adapter.remove(item);
            }
        });
    }

    /**
     * Opens ChooseAddressActivity for the item, with a type extra chosen by tab, without waiting
     * for a result.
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

    private void startAddOrderActivity(UserAddressModel item) {
        try {
            // Cancels pending OkGo requests tagged with the newest activity in
            // AppUtils.activities; if that list is empty the index is -1, and the exception is
            // printed and ignored.
            OkGo.getInstance().cancelTag(AppUtils.activities.get(AppUtils.activities.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order screen opens only when isSign reports true.
        CheckRoleAuthUtils.isSign(getActivity(), new CheckRoleAuthUtils.hasAuth() {
            @Override
            public void success(boolean hasAuth) {
                if (hasAuth) {
                    if (index == 0) {
                        Intent intent = new Intent(getActivity(), OrderAddActivity.class);
                        // On tab 0 the item fills address slot 0, an empty model slot 1, and the
                        // settlement type is copied from check_mode; the other branch swaps the
                        // slots and sets no settlement type.
                        List<UserAddressModel> infos = new ArrayList<UserAddressModel>();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        infos.add(item);
                        infos.add(new UserAddressModel());
                        MyOrderModel modelData = new MyOrderModel();
                        modelData.setAddress(infos);
                        modelData.setSettlement_type(item.getCheck_mode());
                        intent.putExtra("infos", modelData);
                        intent.putExtra("from", "quick");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OrderAddActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        List<UserAddressModel> infos = new ArrayList<UserAddressModel>();
                        infos.add(new UserAddressModel());
                        infos.add(item);
                        MyOrderModel modelData = new MyOrderModel();
                        modelData.setAddress(infos);
                        intent.putExtra("infos", modelData);
                        intent.putExtra("from", "quick");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Requests the page held in page, 15 rows per page, from the tab's list endpoint together with
     * filterParams; page 1 replaces UserAddressModels and later pages append to it.
     */
    public void getData() {
        String url = index == 0 ? "https://api.example/api/V1_0_6_3/addresserList" : "https://api.example/api/V1_0_6_3/consigneeList";
        OkGo.<UserAddressModelWrap<UserAddressModel>>post(url).params("page_size", "15").params("page", page).params(filterParams).execute(new AesCallBack<UserAddressModelWrap<UserAddressModel>>(getActivity(), false, CustomerFragment.hasAddConsigneeAuth) {
            @Override
            public void onStart(Request<UserAddressModelWrap<UserAddressModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<UserAddressModelWrap<UserAddressModel>> response) {
                super.onError(response);
                // A failed request steps page back by one, so a failed page 3 leaves page at 2 and
                // the next load-more asks for page 3 again; after a failed refresh page becomes 0,
                // so the next load-more asks for page 1.
                if (adapter != null) {
                    page--;
                    mSwipeRefresh.finishLoadMore(false);
                    mSwipeRefresh.finishRefresh(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike: it ends the refresh with no delay and
                // passes the adapter to EmptyUtils with a retry click that starts autoRefresh.
                mSwipeRefresh.finishRefresh(0);
                EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSwipeRefresh.autoRefresh();
                    }
                });
            }

            @Override
            public void onSuccess(Response<UserAddressModelWrap<UserAddressModel>> response) {
                super.onSuccess(response);
                if (adapter != null) {
                    // A first page clears the old rows and enables load-more only if it returned
                    // at least one row.
                    if (page == 1) {
                        mSwipeRefresh.setEnableLoadMore(response.body().getResult().size() > 0);
                        UserAddressModels.clear();
                    }
                    // An empty page marks no more data and undoes the page++ from onLoadMore, so
                    // an empty page 4 leaves page at 3; an empty first page keeps page at 1.
                    if (response.body().getResult().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (page != 1) page--;
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                    UserAddressModels.addAll(response.body().getResult());
                    // notifyDataSetChanged rebinds every row, so convert also picks up permission
                    // flags that arrived since the last bind.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        LogUtils.e("-----------------------CUSTOMER-------------");
        // Posting to the refresh layout's queue runs the check after pending view work.
        // autoRefresh then goes through onRefresh, which resets paging and calls getData.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                // Skips the reload when AntiShake reports a repeated call. Checked only here, so a
                // call made before the view exists (CustomerFragment.hasRolePermission) uses no turn.
                if (AntiShake.check(CustomerItemFragment.this)) return;
                // Same two-step check as onViewCreated, but here the matching tab starts a refresh
                // from page 1 when its permission is granted.
                AuthDataManager.checkHasPermission("addresserList").flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean hasPermission) {
                        if (index == 0) {
                            if (hasPermission) {
                                page = 1;
                                mSwipeRefresh.autoRefresh();
                            }
                        }
                        return AuthDataManager.checkHasPermission("consigneeList");
                    }
                }).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean hasPermission) {
                        if (index == 1) {
                            if (hasPermission) {
                                page = 1;
                                mSwipeRefresh.autoRefresh();
                            }
                        }
                    }
                });
            }
        });
    }


}
