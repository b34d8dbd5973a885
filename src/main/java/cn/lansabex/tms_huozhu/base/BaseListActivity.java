/*
 * Drives a paged list screen. Subclasses supply the API, the item layout and convert. Each request
 * POSTs page, a pageSize of 20 and the extra params, parses the reply through AesCallBack into a
 * List<T> or a WrapNumModel<T>, and shows the items in a RecyclerView with pull-to-refresh and
 * load-more. page is shared state: refreshes and the two broadcasts set it to 1 and replace the
 * list, load-more increments it and appends, and empty or failed pages step it back. initView
 * registers the broadcasts, attaches the adapter and calls autoRefresh, which issues the first
 * request. T is read by reflection, so a subclass must extend this class directly with a concrete
 * type argument.
 */
package cn.lansabex.tms_huozhu.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.ExceptionWithNoAuthPermission;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 列表类父类
 */
public abstract class BaseListActivity<T> extends BaseActivity {
    /**
     * 返回列表接口地址
     */
    public abstract String getApi();

    /**
     * 布局ID
     */
    public abstract int getItemId();

    /**
     * 内容填充
     */
    public abstract void convert(BaseViewHolder helper, T item);

    /**
     * Current page, starting at 1; it is changed before each request and rolled back by empty or
     * failed responses.
     */
    public int page = 1;
    /**
     * Extra request parameters added after page and pageSize; subclasses fill them before a
     * refresh.
     */
    public HttpParams params = new HttpParams();

    /**
     * Backing list shared with the adapter; it is cleared on page 1, appended to otherwise, and
     * followed by notifyDataSetChanged.
     */
    public List<T> myOrderModels = new ArrayList<>();
    /**
     * Created during field initialization, which runs before a subclass's own fields are set, so
     * getItemId must not depend on subclass fields.
     */
    public BaseQuickAdapter<T, BaseViewHolder> adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemId(), myOrderModels) {

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            BaseListActivity.this.convert(helper, item);
        }
    };
    /**
     * Must be set before initRefresh, because it selects the listener installed there and also
     * gates load-more after the first page.
     */
    public boolean loadMore = true;
    @BindView(R.id.mSwipeRefresh)
    public SmartRefreshLayout mSwipeRefresh;
    @BindView(R.id.order_list_recycler)
    RecyclerView mOrderListRecycler;

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Either action reloads from page 1, replacing the current list.
        if (Objects.equals(intent.getAction(), "zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION")) {
            page = 1;
            getListData();
        }
        if (Objects.equals(intent.getAction(), "cn.lansabex.tms.huozhu.update.position")) {
            page = 1;
            getListData();
        }
    }

    @Override
    public int getResId() {
        return R.layout.base_list_activity;
    }

    @BindView(R.id.container)
    CardView container;

    /**
     * 返回false，按List<T>反序列化；返回true，按WrapNumModel<T>反序列化
     */
    protected boolean WrapNum() {
        // Default false, so responses are parsed as a bare List<T>.
        return false;
    }

    public void addToBottomContainer(View view) {
        // Replaces any earlier bottom view.
        container.removeAllViews();
        container.addView(view);
    }


    @Override
    public void initView() {
        showTitleDivider();
        // Both actions reach handleReceiver, which reloads from page 1.
        registerReceiver(new String[]{"zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION", "cn.lansabex.tms.huozhu.update.position"});
        mOrderListRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mOrderListRecycler.setAdapter(adapter);
        initRefresh();
    }

    @Override
    public BasePresenter initPresenter() {
        // List screens run without a presenter.
        return null;
    }


    protected void initRefresh() {

        if (loadMore) {
            mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
            mSwipeRefresh.setDisableContentWhenLoading(false);
            mSwipeRefresh.setDisableContentWhenRefresh(false);
            mSwipeRefresh.setEnableLoadMore(true);
            // Load-more can fire even when the first page does not fill the screen.
            mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
            mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // page is advanced before the request; an empty or failed response steps it
                    // back.
                    page++;
                    getListData();
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    page = 1;
                    // Clears the no-more-data state left by an earlier empty page so the footer
                    // can load again.
                    refreshLayout.setNoMoreData(false);
                    getListData();
                }
            });
        } else {
            mSwipeRefresh.setEnableLoadMore(false);
            // Without load-more only pull-to-refresh is wired, always requesting page 1.
            mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {

                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    getListData();
                }
            });
        }


        // autoRefresh fires onRefresh, which sets page 1 and makes the first request.
        mSwipeRefresh.autoRefresh();
    }


    public void getListData() {
        // Takes T from the direct generic superclass; for example, a subclass extending
        // BaseListActivity<OrderModel> yields OrderModel.class. An indirect or generic subclass
        // breaks the cast or yields a type variable.
        Type beanType = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        //获取泛型类型

        if (WrapNum()) {
            // Builds WrapNumModel<beanType> so the callback parses elements as T rather than
            // untyped maps.
            Type type = new FragmentChoose.ParameterizedTypeImpl(WrapNumModel.class, new Type[]{beanType});
            // pageSize is always "20"; entries in params are added after page and pageSize.
            PostRequest request = OkGo.<WrapNumModel<T>>post(getApi()).params("pageSize", "20").params("page", page).params(params);
            request.execute(new AesCallBack<WrapNumModel<T>>(getActivity(), type, false) {
                @Override
                public void onStart(Request<WrapNumModel<T>, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<WrapNumModel<T>> response) {
                    List<T> dataToShow;
                    // A null list falls back to getResult.
                    if (response.body().getList() == null) {
                        dataToShow = response.body().getResult();
                    } else {
                        dataToShow = response.body().getList();
                    }
                    if (adapter != null) {
                        if (page == 1) {
                            // After page 1, load-more stays enabled only if that page had items
                            // and loadMore is true.
                            mSwipeRefresh.setEnableLoadMore(dataToShow.size() > 0 && loadMore);
                            myOrderModels.clear();
                        }
                        myOrderModels.addAll(dataToShow);
                        formatData(myOrderModels);
                        adapter.notifyDataSetChanged();
                        // Example: load-more asks for page 3 and gets 0 items, so the footer shows
                        // no more data and page goes back to 2; a later load-more asks for 3
                        // again.
                        if (dataToShow.size() == 0) {
                            mSwipeRefresh.finishLoadMoreWithNoMoreData();
                            if (page != 1) {
                                page--;
                            }
                        } else {
                            mSwipeRefresh.finishLoadMore();
                        }
                    }
                    // Ends any refresh with no delay.
                    mSwipeRefresh.finishRefresh(0);
                    // EmptyUtils gets the adapter and a retry handler that calls autoRefresh
                    // again.
                    EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSwipeRefresh.autoRefresh();
                        }
                    });
                }

                @Override
                public void onError(Response<WrapNumModel<T>> response) {
                    super.onError(response);
                    if (adapter != null) {
                        // page steps back even when a refresh failed: page 1 becomes 0, and a
                        // following load-more increments it to 1 again.
                        page--;
                        mSwipeRefresh.finishLoadMore(false);
                        mSwipeRefresh.finishRefresh(false);
                    }
                    // A no-permission failure clears the list and shows the no-permission state
                    // instead of the retry view.
                    if (response.getException() instanceof ExceptionWithNoAuthPermission) {
                        myOrderModels.clear();
                        adapter.notifyDataSetChanged();
                        EmptyUtils.showNoPermission(context, adapter);
                    } else {
                        EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSwipeRefresh.autoRefresh();
                            }
                        });
                    }
                }

            });

        } else {
            // Same flow as the branch above, but the body is the list itself.
            Type type = new FragmentChoose.ParameterizedTypeImpl(List.class, new Type[]{beanType});
            PostRequest request = OkGo.<List<T>>post(getApi()).params("pageSize", "20").params("page", page).params(params);
            request.execute(new AesCallBack<List<T>>(getActivity(), type, false) {
                @Override
                public void onStart(Request<List<T>, ? extends Request> request) {
                    super.onStart(request);
                }

                @Override
                public void onSuccess(Response<List<T>> response) {
                    List<T> dataToShow = response.body();
                    if (adapter != null) {
                        if (page == 1) {
                            mSwipeRefresh.setEnableLoadMore(dataToShow.size() > 0 && loadMore);
                            myOrderModels.clear();
                        }
                        myOrderModels.addAll(dataToShow);
                        formatData(myOrderModels);
                        adapter.notifyDataSetChanged();
                        if (dataToShow.size() == 0) {
                            mSwipeRefresh.finishLoadMoreWithNoMoreData();
                            if (page != 1) {
                                page--;
                            }
                        } else {
                            mSwipeRefresh.finishLoadMore();
                        }
                    }
                    mSwipeRefresh.finishRefresh(0);
                    EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSwipeRefresh.autoRefresh();
                        }
                    });
                }

                @Override
                public void onError(Response<List<T>> response) {
                    super.onError(response);
                    if (adapter != null) {
                        page--;
                        mSwipeRefresh.finishLoadMore(false);
                        mSwipeRefresh.finishRefresh(false);
                    }
                    if (response.getException() instanceof ExceptionWithNoAuthPermission) {
                        myOrderModels.clear();
                        adapter.notifyDataSetChanged();
                        EmptyUtils.showNoPermission(context, adapter);
                    } else {
                        EmptyUtils.showEmptyDefault(getContext(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSwipeRefresh.autoRefresh();
                            }
                        });
                    }
                }

            });
        }
    }

    /**
     * Called after every append with the whole accumulated list and before notifyDataSetChanged,
     * so changes made in place are displayed.
     */
    protected void formatData(List<T> t) {
    }
}
