/*
 * Shows consignors in a paged pull-to-refresh list with a debounced search by name or mobile, and
 * gates adding, listing and deleting on three permission checks. Bridge loads each page with the
 * current mParams filter and rewrites created_at for display. After a first page loads, it hides
 * the search box when the last unfiltered first page was empty. The floating button opens
 * AddCarrierActivity and refreshes when that screen reports a new consignor. When the delete
 * permission was granted, a long press on a row confirms and removes that consignor, then
 * refreshes.
 */
package cn.lansabex.tms_huozhu.ui.main.carriermanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.factory.RecyclerRefreshPage;
import cn.lansabex.tms_huozhu.model.ConsignorListBean;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.FloatFrame;
import cn.lansabex.tms_huozhu.view.Searcher;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import easier.recycler.MultiTypeAdapter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class CarrierListActivity extends BaseActivity<BasePresenter<?>> {
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    /**
     * Filter sent with every page request. It holds name_or_mobile only while the search text is
     * non-empty.
     */
    private final Map<String,String> mParams = new ArrayMap<>();
    private EditText mSearch;
    private ImageView mClear;
    /**
     * Result of the delete permission check, read each time a row binds to decide whether a long
     * press deletes.
     */
    private Boolean couldDelete;
    private FloatFrame mFloating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up here before initViewAction uses them.
        initView();
        initViewAction();
    }

    @Override
    public void initView() {
        mRefresh = findViewById(R.id.refresh);
        mRecycler = findViewById(R.id.recycler);
        mSearch = findViewById(R.id.search);
        mClear = findViewById(R.id.clear);
        mFloating = findViewById(R.id.floating);
    }

    private void initViewAction() {
        getCenter_txt().setText("委托人管理");
        showTitleDivider();
        getCenter_txt().requestFocus();
        // Without the add permission, the floating button is hidden. With it, a tap opens the add
        // screen, and each value that screen emits triggers a refresh so the new consignor
        // appears.
        AuthDataManager.checkHasPermission("consignorAdd").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean){
                    mFloating.setVisibility(View.GONE);
                }else {
                    mFloating.setVisibility(View.VISIBLE);
                    mFloating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddCarrierActivity.start(v.getContext()).subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    mRefresh.autoRefresh();
                                }
                            });
                        }
                    });
                }
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without the list permission, the no-permission stub is inflated. The catch covers the
        // stub no longer being found or failing to inflate.
        AuthDataManager.checkHasPermission("consignorList").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) {
                    try {
                        ((ViewStub) findViewById(R.id.noPermission)).inflate();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // Bridge is created before the search watcher, because the watcher's callback reloads
        // through it.
        Bridge bridge = new Bridge(mRecycler,mRefresh);
        // The first load is posted to the recycler's queue, so it runs after the current setup
        // finishes.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.autoRefresh();
            }
        });
        // Each debounced text change rewrites the filter and reloads. Empty text clears every
        // param, so the next load is unfiltered.
        new Searcher.ClearSearcher(mSearch,mClear){
            @Override
            protected void afterDebounceTextChanged(CharSequence s) {
                super.afterDebounceTextChanged(s);
                if (TextUtils.isEmpty(s)){
                    mParams.clear();
                }else {
                    mParams.put("name_or_mobile",s.toString());
                }
                bridge.refresh();
            }
        };
        mSearch.setMaxLines(1);
        // Consumes every editor action, so the keyboard's action key starts nothing. Only text
        // changes drive the search.
        TextView.OnEditorActionListener listener = (v, actionId, event) -> {
            return true;
        };
        mSearch.setOnEditorActionListener(listener);
        // Only stores the result; rows pick it up the next time they bind.
        AuthDataManager.checkHasPermission("consignorRomeve").subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                couldDelete = aBoolean;
            }
        });
        // Focus starts on the list rather than the search field.
        mSearch.clearFocus();
        mRecycler.requestFocus();
    }

    @Override
    public int getResId() {
        return R.layout.activity_carrier_list;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    public static class Model extends LifecycleModel.ModelWithLife<CarrierListActivity> {
        private final ObservableContainer<?> mContainer = new ObservableContainer<>();
    }

    /**
     * Paging source and row factory for the list, built on RecyclerRefreshPage with the activity's
     * recycler and refresh layout.
     */
    public class Bridge extends RecyclerRefreshPage<ConsignorListBean.Consignor> {
        /**
         * Size of the last unfiltered first page. Zero means there are no consignors at all.
         */
        private int count;
        public Bridge(RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
            super(recyclerView, refreshLayout);
        }

        @Override
        protected Observable<List<ConsignorListBean.Consignor>> requestPageData(RecyclerView recyclerView, int page, int pageSize) {
            return TmsApiFactory.consignorList(recyclerView.getContext(), page, pageSize, mParams)
                    .flatMap(new Func1<ConsignorListBean, Observable<List<ConsignorListBean.Consignor>>>() {
                        @Override
                        public Observable<List<ConsignorListBean.Consignor>> call(ConsignorListBean bean) {
                            List<ConsignorListBean.Consignor> result = bean.result;
                            for (ConsignorListBean.Consignor i: result) {
                                // created_at is replaced in place with its formatted form, so the
                                // row binds it directly.
                                i.created_at = CommonView.getYearMonthDayHourMinuteSecond(i.created_at);
                            }

                            // only an unfiltered first page tells whether any consignor exists
                            if (!mParams.containsKey("name_or_mobile")&&page==1){
                                count = result.size();
                            }
                            return Observable.just(result);
                        }
                    });
        }

        @Override
        protected MultiTypeAdapter.TypeViewHolder buildViewHolder(RecyclerView recyclerView, ConsignorListBean.Consignor consignor, int viewType) {
            return new MultiTypeAdapter.DataViewHolder<ConsignorListBean.Consignor>(R.layout.activity_carrier_list_item,consignor) {
                @Override
                protected void onBind(RecyclerView.ViewHolder vh, View view, int ho, int hp) {
                    ConsignorListBean.Consignor data = getElement();
                    ((TextView)view.findViewById(R.id.name)).setText(data.name);
                    ((TextView)view.findViewById(R.id.time)).setText(data.created_at);
                    ((TextView)view.findViewById(R.id.phone)).setText(data.mobile);
                    // Permission is checked at bind time, so the listener is set or removed each
                    // time a row is bound again.
                    if (couldDelete){
                        view.setOnLongClickListener(mLongClick);
                    }else {
                        view.setOnLongClickListener(null);
                    }
                }
                // One listener per holder. It confirms with a dialog, deletes the consignor this
                // holder was built with, and then reloads through autoRefresh.
                private final View.OnLongClickListener mLongClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DiaUtils.showDia(v.getContext(), "删除委托人", "是否删除此委托人？", "取消", "确定", new DiaUtils.CallBack() {
                            @Override
                            public void ok() {
                                TmsApiFactory.consignorRomeve(v.getContext(), consignor.id).subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        mRefreshLayout.autoRefresh();
                                        ToastUtils.showShort(v.getContext(), "删除成功");
                                    }
                                });
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        // Returning true consumes the long press.
                        return true;
                    }
                };
            };
        }

        @Override
        protected boolean areItemsTheSame(int i, ConsignorListBean.Consignor consignor, int n, ConsignorListBean.Consignor c) {
            // Two entries count as the same item when their ids are equal.
            return Objects.equals(consignor.id, c.id);
        }

        @Override
        protected void notifyFinish(RecyclerView recyclerView, List<ConsignorListBean.Consignor> list, int page) {
            super.notifyFinish(recyclerView, list, page);
            // Search visibility is decided only after page 0 or 1, and later pages leave it alone.
            // count changes only on unfiltered first pages. Example: an unfiltered load of 3 rows
            // followed by a search with no matches keeps the search box visible. With count 0,
            // both the search box and the clear button are hidden; otherwise only the search box
            // is shown again.
            if (page==1||page==0){
                if (count == 0){
                    mSearch.setVisibility(View.GONE);
                    mClear.setVisibility(View.GONE);
                }else {
                    mSearch.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
