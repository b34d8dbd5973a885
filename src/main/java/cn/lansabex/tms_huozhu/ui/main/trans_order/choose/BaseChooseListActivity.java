/*
 * Provides the shared multi-select list screen: a subclass supplies the row layout, the endpoint,
 * row binding and what the batch button does, and this class loads pages, searches, tracks
 * selections and can submit carrier assignments. Search edits and pull-to-refresh reset page to 1
 * and go through getListData, which posts search, page size and page plus the shared params and
 * parses the reply into List<T> or WrapNumModel<T>. Rows toggle their own isChecked flag and
 * mirror it into myOrderModelsChecked, keyed by check id. After every load or toggle, countSize
 * redraws the bottom bar and re-binds its check-all and batch buttons. CargoLoading posts the
 * chosen carriers or hands them back to the caller, depending on the cargoLoadingFrom extra.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order.choose;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.model.CarrierModel;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.BatchOrderButtons;
import cn.lansabex.tms_huozhu.view.CheckBottomCountView;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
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

public abstract class BaseChooseListActivity<T extends FragmentChoose.BaseCheckModel> extends BaseActivity {
    /**
     * Broadcast action that makes any open choose list reload from page 1; it is registered in
     * initView.
     */
    public static final String BROADCAST_ACTION = "cn.lansabex.refresh.choose.list";
    public int type;
    /**
     * Page index sent to the server; it starts at 1, is reset to 1 on refresh or search, and is
     * stepped back when a load fails or returns nothing.
     */
    public int page=1;
    public List<T> myOrderModels = new ArrayList<>();
    /**
     * Selected items, which can span several pages. Entries are matched by getCheck_id, not by
     * reference, and updateList rebuilds this list after every load.
     */
    public ArrayList<T> myOrderModelsChecked = new ArrayList<>();
    /**
     * Must be set before initView runs, because initRefresh reads it once to choose between a
     * refresh-only listener and a refresh-and-load-more listener.
     */
    public boolean loadMore = false;
    public String from="";
    public EditText etSearch;
    public CheckBottomCountView mBottomCheck;
    /**
     * Extra request parameters that subclasses add; every list request appends them after search,
     * pageSize and page.
     */
    public HttpParams params=new HttpParams();
    /**
     * True when every enabled row is checked; countSize recomputes it and the check-all button
     * reads it when clicked.
     */
    boolean checkAll = true;
    String waybill_code;

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent.getAction().equals(BROADCAST_ACTION)) {
            // mSwipeRefresh is only assigned in initView, so this relies on the receiver being
            // registered there after the view lookups.
            mSwipeRefresh.autoRefresh();
        }
    }

    @Override
    public void initView() {
        waybill_code = getIntent().getStringExtra("waybill_code");
        type = getIntent().getIntExtra("type", 0);
        // This may be null when the extra is absent; CargoLoading compares it with
        // constant.equals(from), which tolerates null.
        from = getIntent().getStringExtra("cargoLoadingFrom");
        registerReceiver(new String[]{BROADCAST_ACTION});
        etSearch = findViewById(R.id.etSearch);
        mClearOrgan = findViewById(R.id.clearOrgan);
        mSwipeRefresh = findViewById(R.id.mSmartRefresh);
        mMRecyclerView = findViewById(R.id.mRecyclerView);
        mBottomCheck = findViewById(R.id.mBottomCheck);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one made by the clear button, restarts the list from page
                // 1 with the current search text.
                sendMessage();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to its default handling after the
                // keyboard is closed and the list is reloaded.
                Utils.closeInputMethod(context,etSearch);
                sendMessage();
                return false;
            }
        });
        EditUtils.injectClearAction(etSearch, mClearOrgan);
        showTitleDivider();
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // adapter is a field built at construction time, so the row layout from getItemId is
        // already fixed here.
        mMRecyclerView.setAdapter(adapter);
        initRefresh();
        // This runs before any data has arrived, so the bar shows zero selected and an unchecked
        // check-all icon.
        countSize();
    }

    protected void setCount() {
        // The label and the numeric count both come from the size of the selected list.
        mBottomCheck.setCount("已选" + myOrderModelsChecked.size() + "个", myOrderModelsChecked.size());
    }

    /**
     * Redraws the bottom bar from the current lists. It recomputes checkAll, sets the check-all
     * icon, and replaces the check-all click listener and batch model on every call.
     */
    private void countSize() {
        setCount();
        List list = new ArrayList<>();
        for (int i = 0; i < myOrderModelsChecked.size(); i++) {
            list.add(myOrderModelsChecked.get(i).getCheck_id());
        }
        checkAll = true;
        int unableNum = 0;
        // Disabled rows are skipped. For example, with 5 rows of which 2 are disabled and the
        // other 3 checked, checkAll stays true and 5 - 2 = 3, so the checked icon is shown.
        for (int i = 0; i < myOrderModels.size(); i++) {
            if (!myOrderModels.get(i).isEnable()) {
                unableNum++;
            } else if (!myOrderModels.get(i).isChecked()) {
                checkAll = false;
            }
        }

        // When every row is disabled, checkAll stays true but the count is 0, so the icon shows
        // unchecked.
        if (checkAll && myOrderModels.size() - unableNum != 0) {
            mBottomCheck.getmIvCheckAll().setImageResource(R.drawable.ic_box_checked);
        } else {
            mBottomCheck.getmIvCheckAll().setImageResource(R.drawable.ic_box_unchecked);
        }
        mBottomCheck.getmIvCheckAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkAll is read when the button is clicked, so the click clears all enabled
                // rows if they were all checked and checks them otherwise; disabled rows keep
                // their state.
                if (checkAll) {
                    for (int i = 0; i < myOrderModels.size(); i++) {
                        if (myOrderModels.get(i).isEnable()) {
                            myOrderModels.get(i).setChecked(false);
                            removeCheckedItem(myOrderModels.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < myOrderModels.size(); i++) {
                        if (myOrderModels.get(i).isEnable()) {
                            myOrderModels.get(i).setChecked(true);
                            addCheckItem(myOrderModels.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // This recomputes checkAll so the next click toggles the other way.
                countSize();
            }
        });

        // The batch model is built from the id list and the selected items, so the batch button
        // always sees the current selection.
        BatchOrderButtons.BatchOrderModel model = new BatchOrderButtons.BatchOrderModel(4, list, 0,
                myOrderModelsChecked);

        mBottomCheck.getmBatchButtons().setData(model);
        // The callback ignores both arguments and defers to the subclass's handleChoose.
        mBottomCheck.getmBatchButtons().setButtonCallBack((buttons, batchOrderModel) -> {
            handleChoose();
        });
    }

    abstract void handleChoose();

    /**
     * The carriers are serialised to JSON before the empty check. An empty info list shows a
     * prompt chosen by getType() (1, 2 or any other value) and sends nothing.
     */
    public void CargoLoading(CarrierModel carriersInfo) {
        String carrier_info = new Gson().toJson(carriersInfo);//转为json
        if(carriersInfo.getInfo().size()==0){
            if(carriersInfo.getType()==1){
                ToastUtils.showShort(context,"请选择需要指派的车队");
            }else if(carriersInfo.getType()==2){
                ToastUtils.showShort(context,"请选择需要指派的委托人");
            }else{
                ToastUtils.showShort(context,"请选择需要指派的司机");
            }
            return;
        }
        String url = "";
        HttpParams paramsV1_0_6_3 = new HttpParams();
        // The from value picks the endpoint. For the reset endpoint, the same waybill_code extra
        // is sent under the key cargo_loading_id.
        if ("cargoLoadingAgain".equals(from)) {
            paramsV1_0_6_3.put("waybill_code", waybill_code);
            url = "https://tapp.freight-service.example/api/V1_0_6_3/waybill/cargoLoadingAgain";
        } else if ("cargoLoadingReset".equals(from)) {//重新指派
            paramsV1_0_6_3.put("cargo_loading_id", waybill_code);
            url = "https://tapp.freight-service.example/api/V1_0_6_3/cargoLoadingReset";
        } else if ("cargoLoading".equals(from)) {//装货指派
            paramsV1_0_6_3.put("waybill_code", waybill_code);
            url = "https://tapp.freight-service.example/api/V1_0_6_3/waybill/cargoLoading";
        } else if ("cargoLoadingChoose".equals(from)) {
            // only return the chosen carriers to the caller
            String[] toastMsgArray=new String[]{"司机选择成功","车队选择成功","委托人选择成功","委托人司机选择成功"};
            // getType() indexes this four-entry array, so it must be 0 to 3 on this path.
            ToastUtils.showShort(context, toastMsgArray[carriersInfo.getType()]);
            Intent intent1 = new Intent();
            // cargo_loading_type comes from the activity's intent type, not from carriersInfo,
            // both here and in the requests below.
            intent1.putExtra("cargo_loading_type", type);
            intent1.putExtra("carriers_info", carriersInfo);
            setResult(RESULT_OK, intent1);
            finish();
            return;
        }
        if ("cargoLoadingReset".equals(from)) {//重新指派
            // The reset endpoint replies with a Boolean: true gets the assignment message, false
            // only gets a saved message. Either way the screen closes with RESULT_OK.
            OkGo.<Boolean>post(url)
                    .params("cargo_loading_type", type)
                    .params(paramsV1_0_6_3)
                    .params("carriers_info", carrier_info)
                    .execute(new AesCallBack<Boolean>(context, false) {
                        @Override
                        public void onStart(Request<Boolean, ? extends Request> request) {
                            super.onStart(request);
                            // The progress indicator is tied to the request lifecycle: it starts
                            // in onStart and ends in onFinish.
                            onProgressStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd();
                        }

                        @Override
                        public void onSuccess(Response<Boolean> response) {
                            super.onSuccess(response);
                            if (response.body()) {
                                if (carriersInfo.getType() == 2) {
                                    ToastUtils.showShort(context, "恭喜您保存并指派成功,如果委托人在72小时后未接单，系统会自动取消该配载单");
                                } else if (carriersInfo.getType() == 1) {
                                    ToastUtils.showShort(context, "恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单");
                                } else {
                                    ToastUtils.showShort(context, "恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单");
                                }
                            } else {
                                ToastUtils.showShort(context, "保存成功");
                            }
                            setResult(RESULT_OK);
                            finish();
                            // The refresh arguments differ from those used by the non-reset branch
                            // below, where they depend on whether the carrier type is 3.
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context,0,3);
                        }

                    });
        } else {
            // The other endpoints reply with a list of strings, and the body is not read; reaching
            // onSuccess is enough to report success and close.
            OkGo.<List<String>>post(url)
                    .params("cargo_loading_type", type)
                    .params(paramsV1_0_6_3)
                    .params("carriers_info", carrier_info)
                    .execute(new AesCallBack<List<String>>(context, false) {
                        @Override
                        public void onStart(Request<List<String>, ? extends Request> request) {
                            super.onStart(request);
                            onProgressStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd();
                        }

                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            if (carriersInfo.getType() == 2) {
                                ToastUtils.showShort(context, "恭喜您保存并指派成功,如果委托人在72小时后未接单，系统会自动取消该配载单");
                            } else if (carriersInfo.getType() == 1) {
                                ToastUtils.showShort(context, "恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单");
                            } else {
                                ToastUtils.showShort(context, "恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单");
                            }
                            setResult(RESULT_OK);
                            finish();
                            if(carriersInfo.getType() == 3){
                                MyBaseOrderButtons.resetPositionDetailsRefresh(context,2,1);
                            }else {
                                MyBaseOrderButtons.resetPositionDetailsRefresh(context,1,1);
                            }
                        }

                    });
        }
    }


    /**
     * This adds obj only when no selected entry has an equal check id, so selecting an item twice
     * leaves one entry.
     */
    private void addCheckItem(T obj) {
        boolean submit = false;
        for (int i = 0; i < myOrderModelsChecked.size(); i++) {
            if (myOrderModelsChecked.get(i).getCheck_id().equals(obj.getCheck_id())) {
                submit = true;
                break;
            }
        }
        if (!submit) {
            myOrderModelsChecked.add(obj);
        }
    }

    private void removeCheckedItem(T obj) {
        // The loop walks backwards so that removing an entry does not shift indexes it has still
        // to visit. It removes every entry with a matching id.
        for (int i = myOrderModelsChecked.size() - 1; i >= 0; i--) {
            if (myOrderModelsChecked.get(i).getCheck_id().equals(obj.getCheck_id())) {
                myOrderModelsChecked.remove(i);
            }
        }
    }


    /**
     * The no-argument Handler is created during construction on the UI thread, so getListData runs
     * on the main looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                getListData();
            }
        }
    };

    /**
     * Any queued load that has not run yet is dropped before a new one is posted, so a burst of
     * edits that arrives before the message is handled leads to one request.
     */
    private void sendMessage() {
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        // Resetting to page 1 makes the next successful load replace the list instead of appending
        // to it.
        page = 1;
        mHandler.sendEmptyMessage(0);
    }

    protected void initRefresh() {
        if (loadMore) {
            mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
            mSwipeRefresh.setDisableContentWhenLoading(false);
            mSwipeRefresh.setDisableContentWhenRefresh(false);
            mSwipeRefresh.setEnableLoadMore(true);
            mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
            mSwipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // page is increased before the request; onError or an empty reply steps it
                    // back.
                    page++;
                    getListData();
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    page = 1;
                    // This clears an earlier no-more-data state so that loading more works again
                    // after a refresh.
                    refreshLayout.setNoMoreData(false);
                    getListData();
                }
            });
        } else {
            mSwipeRefresh.setEnableLoadMore(false);
            mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    page = 1;
                    refreshLayout.setNoMoreData(false);
                    getListData();
                }
            });
        }
        // This triggers the first load through the onRefresh listener registered above.
        mSwipeRefresh.autoRefresh();
    }

    private RecyclerView mMRecyclerView;
    private SmartRefreshLayout mSwipeRefresh;
    private ImageView mClearOrgan;

    /**
     * The adapter shares myOrderModels as its data list, so changing that list followed by a
     * notify call is enough to update the rows.
     */
    public BaseQuickAdapter<T, BaseViewHolder> adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemId(),myOrderModels) {
        @Override

        protected void convert(BaseViewHolder helper, final T item) {
            ImageView checkBox = helper.getView(R.id.checkbox);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether a row may toggle is decided only by checkCanSelected; subclasses
                    // override it to block certain rows.
                    if (!checkCanSelected(item)) {
                        return;
                    }
                    item.setChecked(!item.isChecked());
                    if (item.isChecked()) {
                        addCheckItem(item);
                    } else {
                        removeCheckedItem(item);
                    }
                    // Only this row is redrawn, but countSize still redraws the bottom bar and
                    // check-all state.
                    adapter.notifyItemChanged(helper.getAdapterPosition());
                    countSize();
                }
            });
            // This only sets the checkbox view's enabled state; the row listener above does not
            // read it.
            checkBox.setEnabled(item.isEnable());
            if (item.isChecked()) {
                checkBox.setImageResource(R.drawable.ic_box_checked);
            } else {
                checkBox.setImageResource(R.drawable.ic_box_unchecked);
            }
            // After the shared checkbox binding is done, the subclass binds the rest of the row.
            BaseChooseListActivity.this.convert(helper, item);
        }
    };

    /**
     * By default every row can be toggled.
     */
    protected boolean checkCanSelected(T model) {
        return true;
    }

    /**
     * This is the layout resource for one row, passed to BaseQuickAdapter while the adapter field
     * is being built.
     */
    public abstract int getItemId();

    public abstract void convert(BaseViewHolder helper, final T item);

    @Override
    public int getResId() {
        return R.layout.base_list_choose_activity;
    }

    public void getListData() {
        // The element type is read from the runtime class's generic superclass, so a concrete
        // subclass must extend BaseChooseListActivity<X> directly with a real type argument.
        Type superclass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        if (isWrapNum()) {
            // This builds the type WrapNumModel<X> so that AesCallBack can parse a wrapped reply
            // into the subclass's item type.
            FragmentChoose.ParameterizedTypeImpl parameterizedType = new FragmentChoose.ParameterizedTypeImpl(WrapNumModel.class, new Type[]{
                    type
            });
            PostRequest<WrapNumModel<T>> request = OkGo.<WrapNumModel<T>>post(getApi())
                    .params("search", etSearch.getText().toString())
                    .params("pageSize", "20")
                    .params("page", page)
                    .params(params);
            request.execute(new AesCallBack<WrapNumModel<T>>(getActivity(), parameterizedType, false) {
                @Override
                public void onStart(Request<WrapNumModel<T>, ? extends Request> request) {
                    super.onStart(request);
                }
                @Override
                public void onError(Response<WrapNumModel<T>> response) {
                    super.onError(response);
                    if (adapter != null) {
                        // After a failed load-more, page steps back so that the next attempt asks
                        // for the same page again.
                        if (page != 1) {
                            page--;
                        }
                        mSwipeRefresh.finishLoadMore(false);
                        mSwipeRefresh.finishRefresh(false);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The refresh animation is closed with no delay after every request, whether
                    // it succeeded or failed.
                    mSwipeRefresh.finishRefresh(0);
                    EmptyUtils.showEmptyDefault(BaseChooseListActivity.this.getContext(), adapter, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSwipeRefresh.finishRefresh();
                        }
                    });
                }
                @Override
                public void onSuccess(Response<WrapNumModel<T>> response) {
                    List<T> data;
                    // getList is preferred, and getResult is used when the list field is null.
                    if (response.body().getList() == null) {
                        data = response.body().getResult();
                    } else {
                        data = response.body().getList();
                    }
                    if (adapter != null) {
                        if (page == 1) {
                            // On a first page, load more is enabled only when the page has rows
                            // and loadMore is on.
                            mSwipeRefresh.setEnableLoadMore(data.size() > 0 && loadMore);
                            myOrderModels.clear();
                        }
                        myOrderModels.addAll(data);
                        // updateList must run after the new rows are added, so that selections are
                        // re-applied to the fresh objects.
                        updateList();
                        adapter.notifyDataSetChanged();
                        countSize();
                        // An empty page stops further loading. For example, if page 3 comes back
                        // empty, page drops to 2, so the next load-more asks for page 3 again.
                        if (data.size() == 0) {
                            mSwipeRefresh.finishLoadMoreWithNoMoreData();
                            if (page != 1) {
                                page--;
                            }
                        } else {
                            mSwipeRefresh.finishLoadMore();
                        }
                    }
                }
            });
        } else {
            // Without a wrapper, the reply is parsed directly as List<X>.
            FragmentChoose.ParameterizedTypeImpl parameterizedType = new FragmentChoose.ParameterizedTypeImpl(List.class, new Type[]{
                    type
            });

            PostRequest<List<T>> request = OkGo.<List<T>>post(getApi())
                    .params("search", etSearch.getText().toString())
                    .params("pageSize", "20")
                    .params("page", page)
                    .params(params);
            request.execute(new AesCallBack<List<T>>(getActivity(), parameterizedType, false) {
                        @Override
                        public void onStart(Request<List<T>, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onError(Response<List<T>> response) {
                            super.onError(response);
                            if (adapter != null) {
                                if (page != 1) {
                                    page--;
                                }
                                mSwipeRefresh.finishLoadMore(false);
                                mSwipeRefresh.finishRefresh(false);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mSwipeRefresh.finishRefresh(0);
                            EmptyUtils.showEmptyDefault(BaseChooseListActivity.this.getContext(), adapter, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSwipeRefresh.finishRefresh();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Response<List<T>> response) {
                            // Apart from the reply type, success, error and finish handling match
                            // the wrapped branch above.
                            List<T> data = response.body();
                            if (adapter != null) {
                                if (page == 1) {
                                    mSwipeRefresh.setEnableLoadMore(data.size() > 0 && loadMore);
                                    myOrderModels.clear();
                                }
                                myOrderModels.addAll(data);
                                updateList();
                                adapter.notifyDataSetChanged();
                                countSize();
                                if (data.size() == 0) {
                                    mSwipeRefresh.finishLoadMoreWithNoMoreData();
                                    if (page != 1) {
                                        page--;
                                    }
                                } else {
                                    mSwipeRefresh.finishLoadMore();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * This rebuilds the selection against the loaded rows. For every loaded row whose id matches a
     * checked entry, it marks the row checked and keeps that row object. For example, with
     * selected ids {A, B} and a first page of {A, C}, the selection becomes just the new A.
     */
    protected void updateList() {
        List<T> models = new ArrayList<>();
        for (int i = 0; i < myOrderModels.size(); i++) {
            for (int j = 0; j < myOrderModelsChecked.size(); j++) {
                if (myOrderModels.get(i).getCheck_id().equals(myOrderModelsChecked.get(j).getCheck_id())) {
                    T t = myOrderModels.get(i);
                    // This reads the isChecked field directly on the selected entry; entries with
                    // the flag off are dropped.
                    if (myOrderModelsChecked.get(j).isChecked) {
                        t.setChecked(true);
                        models.add(t);
                    }
                }
            }
        }
        // Selected entries whose id is not among the loaded rows are discarded here.
        myOrderModelsChecked.clear();
        myOrderModelsChecked.addAll(models);
    }

    public abstract String getApi();

    /**
     * Subclasses return true when their endpoint wraps the rows in WrapNumModel.
     */
    protected boolean isWrapNum() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; all requests are made directly in this activity.
        return null;
    }
}
