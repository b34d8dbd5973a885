/*
 * Shows one page-by-page list of help feedback tickets, either handled or unhandled, chosen by the
 * "index" argument, inside a pull-to-refresh layout. loadData maps index to is_handle and starts a
 * refresh. A refresh resets curPage to 1 and a load-more raises it, and both call getData. getData
 * posts the page request, and on success replaces (page 1) or appends to totalList, which the
 * adapter renders. On an error, or an empty later page, curPage is stepped back so the next
 * load-more asks for the same page again.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.QuestionListItemModel;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FeedBackListFragment extends BaseFragment {
    /**
     * Extra request parameters, added after the fixed ones on every list request; setParams
     * replaces the whole set.
     */
    public HttpParams params = new HttpParams();
    @BindView(R.id.rv_orderlist)
    RecyclerView rvMessage;
    @BindView(R.id.rf_orderlist)
    SmartRefreshLayout rfMessage;
    /**
     * One-based page for the next request; load-more raises it before calling getData, and
     * refresh, loadData and becoming visible reset it to 1.
     */
    public int curPage = 1;
    private QuesListAdapter adapter;
    private Dialog dialog;
    private PopupWindow popWindowModify;
    private String status;
    /**
     * Stays true until the first successful response, and until then setUserVisibleHint does not
     * start a refresh.
     */
    boolean firstOpen = true;
    /**
     * 0 selects the handled list, anything else the unhandled rendering and analytics event; it
     * also picks is_handle in loadData.
     */
    private int index = 0;

    /**
     * Passed to the adapter as its data; clicks read items from it by position, and a page-1
     * response clears it before new rows are appended.
     */
    private List<QuestionListItemModel> totalList = new ArrayList<>();

    /**
     * Sent as is_handle; loadData sets 1 for index 0 and 0 for index 1, and any other index keeps
     * the previous value.
     */
    private int is_handle = 1;

    /**
     * Stores type, index and isMy as arguments; of these only index is read in this class.
     */
    public static FeedBackListFragment newInstance(int type,int index,boolean isMy) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("index", index);
        args.putBoolean("isMy", isMy);
        FeedBackListFragment fragment = new FeedBackListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone and returns whole seconds since the
     * epoch, or 0 when parsing fails.
     */
    public static long getTimeStamp(String date){

        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");

        try {
            return format.parse(date).getTime()/1000;
        }catch (ParseException e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; this fragment calls the network layer directly.
        return null;
    }
    public HttpParams getParams() {
        return params;
    }

    public void setParams(HttpParams params) {
        this.params = params;
    }

    @Override
    public void initView() {
        // Read here as well as in loadData because the adapter and click handler depend on it from
        // the start.
        index = getArguments().getInt("index");
        rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuesListAdapter(R.layout.item_help_question_feedback, totalList);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logs a different analytics event for the handled and unhandled lists, then opens
                // the detail screen with the tapped item.
                if (index == 0) {
                    UmengUtils.onEvent("Feedbackcardprocessed_click"); //帮助与反馈-已处理反馈单
                } else {
                    UmengUtils.onEvent("Unprocessedfeedbackcard_click"); //帮助与反馈-未处理反馈单
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), FeedBackDetailActivity.class);
                intent.putExtra(FeedBackDetailActivity.EXTRA_Ques, totalList.get(position));
                startActivity(intent);
            }
        });

        rfMessage.setEnableLoadMore(true);
        rfMessage.setEnableFooterFollowWhenLoadFinished(true);
        // Load-more is off while the rows do not fill the screen, and the content is disabled
        // during loading or refreshing so rows cannot be tapped while the list changes.
        rfMessage.setEnableLoadMoreWhenContentNotFull(false);
        rfMessage.setDisableContentWhenLoading(true);
        rfMessage.setDisableContentWhenRefresh(true);
        rfMessage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onError or an empty later page lowers it again.
                curPage++;
                if (rfMessage != null) {
                    getData();
                }
            }
        });
        rfMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state so load-more works again after the end was
                // reached.
                refreshLayout.setNoMoreData(false);
                curPage = 1;
                getData();
            }
        });
        rvMessage.setAdapter(adapter);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_question_list;
    }

    public void getData() {
        // Captures the page so the callbacks know which page the response belongs to, even if
        // curPage changes meanwhile.
        final int page = curPage;
        // Fixed page size is 15 and is_export is 0; params is added last.
        OkGo.<WrapNumModel<QuestionListItemModel>>post("https://api.example/api/V1_0_6_3/help/feedbackList")
                .params("page", page)//当前页数
                .params("page_size", 15)
                .params("is_handle", is_handle)
                .params("is_export", 0)
                .params(params)
                .execute(new AesCallBack<WrapNumModel<QuestionListItemModel>>(getActivity(), false) {
                    @Override
                    public void onStart(Request<WrapNumModel<QuestionListItemModel>, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the progress indicator and ends the refresh animation at once,
                        // leaving progress display to onProgressStart and onProgressEnd.
                        onProgressStart();
                        if (rfMessage != null) {
                            rfMessage.finishRefresh(0);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (rfMessage != null) {
                            rfMessage.finishRefresh(0);
                        }
                        onProgressEnd();
                        // Runs after both success and error; hands EmptyUtils the adapter and a
                        // click listener that starts a new refresh.
                        EmptyUtils.showEmptyDefault(getActivity(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rfMessage.autoRefresh();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<WrapNumModel<QuestionListItemModel>> response) {
                        super.onError(response);
                        if (rfMessage != null) {
                            // Steps the page back so the next load-more retries it, and marks the
                            // load-more as failed.
                            curPage--;
                            rfMessage.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response<WrapNumModel<QuestionListItemModel>> response) {
                        // Only a missing adapter leads to the error toast.
                        if (adapter != null) {
                            firstOpen = false;
                            // Page 1 replaces the list, so old rows are cleared and the
                            // no-more-data state is reset.
                            if (page == 1) {
                                totalList.clear();
                                rfMessage.setNoMoreData(false);
                            }
                            adapter.addData(response.body().getList());
                            adapter.notifyDataSetChanged();
                            // An empty page 1 just leaves the list empty; an empty later page
                            // shows the no-more-data footer and steps back, e.g. page 3 empty
                            // leaves curPage at 2.
                            if (response.body().getList().size() == 0) {
                                if (page == 1) {

                                } else {
                                    rfMessage.finishLoadMoreWithNoMoreData();
                                    curPage--;
                                }
                            }
                            // Called on every successful response to end the load-more animation.
                            rfMessage.finishLoadMore();
                        } else {
                            ToastUtils.showShort(getActivity(), "出错了。请退出重试");
                        }
                    }
                });
    }

    @Override
    public void loadData() {
        index = getArguments().getInt("index");
        if(index == 0)
            is_handle = 1;
        else if(index == 1)
            is_handle = 0;
        curPage = 1;
        // autoRefresh fires onRefresh, which calls getData with page 1.
        rfMessage.autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 only when the fragment becomes visible after a first successful
        // load.
        if (firstOpen || !isVisibleToUser) {
        } else {
            curPage = 1;
            rfMessage.autoRefresh();
        }
    }

    /**
     * Renders each ticket; the handled list shows the handle time and reply rows, the unhandled
     * list hides them.
     */
    class QuesListAdapter extends BaseQuickAdapter<QuestionListItemModel, BaseViewHolder> {

        public QuesListAdapter(int layoutResId, List<QuestionListItemModel> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, final QuestionListItemModel item) {

            if (index == 0) {
                //已处理
                helper.setText(R.id.textTime, "" + (StringUtils.getDateToString(item.getHandle_time(),"yyyy-MM-dd HH:mm:ss")));
                helper.setText(R.id.reply, "" + item.getReply());
                helper.getView(R.id.reply_title).setVisibility(View.VISIBLE);
                helper.getView(R.id.lltextTime).setVisibility(View.VISIBLE);
            } else {
                //未处理
                helper.setText(R.id.textTime, "");
                helper.getView(R.id.reply_title).setVisibility(View.GONE);
                helper.getView(R.id.lltextTime).setVisibility(View.GONE);
            }

            // Shows the ticket's mobile number in the view with id type.
            helper.setText(R.id.type, item.getMobile());//自己账号
            helper.setText(R.id.des, "" + item.getContent());
            helper.setText(R.id.order_time,StringUtils.getDateToString(item.getCreated_at(),"yyyy-MM-dd HH:mm:ss"));//提交时间
        }
    }


    /**
     * True only when newTime is earlier than oldTime; equal times give false, e.g. oldTime 100 and
     * newTime 90 gives -10, so true.
     */
    public static boolean compareTime(long oldTime, long newTime) {
        return newTime - oldTime < 0;
    }

}
