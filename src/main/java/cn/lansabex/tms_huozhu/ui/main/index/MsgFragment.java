package cn.lansabex.tms_huozhu.ui.main.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.Api;
import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tab of MessageListActivity: tab 0 系统消息, 1 配载消息, 2 公告消息, which are message types 1, 2
 * and 3 (the values MessageListActivity sends to app/readAll). Pages through app/message; a tap
 * marks the message read (app/read) and opens it in NoticeDetailsActivity.
 */
public class MsgFragment extends BaseFragment {

    /**
     * Bound by MsgFragment_ViewBinding.
     */
    RecyclerView messageRecycler;
    SmartRefreshLayout refreshMessage;

    private int index;
    private int page = 1;
    private final List<MsgModel> messages = new ArrayList<>();
    private BaseQuickAdapter<MsgModel, BaseViewHolder> adapter;

    public static MsgFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_msg;
    }

    /**
     * The message type of this tab, as app/message and app/readAll take it.
     */
    private String getType() {
        return String.valueOf(index + 1);
    }

    @Override
    public void initView() {
        index = getArguments().getInt("index");
        messageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<MsgModel, BaseViewHolder>(R.layout.item_msg, messages) {
            @Override
            protected void convert(BaseViewHolder helper, MsgModel item) {
                helper.setText(R.id.tvMsgTitle, StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                helper.setText(R.id.tvMsgTime, item.getTimeText());
                helper.setText(R.id.tvMsgContent, item.getPlainContent());
                helper.setGone(R.id.tvMsgUnread, item.isRead());
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> openMessage(messages.get(position)));
        messageRecycler.setAdapter(adapter);

        refreshMessage.setEnableLoadMore(true);
        refreshMessage.setEnableFooterFollowWhenLoadFinished(true);
        refreshMessage.setEnableLoadMoreWhenContentNotFull(false);
        refreshMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(false);
                page = 1;
                getData();
            }
        });
        refreshMessage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stepped back when the page fails or comes back empty.
                page++;
                getData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Runs each time the tab becomes visible, so the read state is fresh.
        refreshMessage.autoRefresh();
    }

    private void getData() {
        OkGo.<WrapNumModel<MsgModel>>post(Api.getALLMsgList)
                .params("type", getType())
                .params("page", page)
                .params("pageSize", "20")
                .execute(new AesCallBack<WrapNumModel<MsgModel>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<WrapNumModel<MsgModel>> response) {
                        super.onSuccess(response);
                        if (refreshMessage == null) {
                            return;
                        }
                        // Rows come in "list", or in "result" when list is null.
                        List<MsgModel> rows = response.body().getList() != null
                                ? response.body().getList() : response.body().getResult();
                        if (rows == null) {
                            rows = new ArrayList<>();
                        }
                        if (page == 1) {
                            messages.clear();
                        }
                        messages.addAll(rows);
                        adapter.notifyDataSetChanged();
                        if (rows.size() == 0 && page > 1) {
                            page--;
                            refreshMessage.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshMessage.finishLoadMore();
                        }
                        showUnreadCount();
                    }

                    @Override
                    public void onError(Response<WrapNumModel<MsgModel>> response) {
                        super.onError(response);
                        if (refreshMessage == null) {
                            return;
                        }
                        if (page > 1) {
                            page--;
                        }
                        refreshMessage.finishLoadMore(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (refreshMessage == null) {
                            return;
                        }
                        refreshMessage.finishRefresh(0);
                        EmptyUtils.showEmptyDefault(getActivity(), adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshMessage.autoRefresh();
                            }
                        });
                    }
                });
    }

    /**
     * Marks an unread message read (app/read), then shows it.
     */
    private void openMessage(final MsgModel item) {
        if (!item.isRead()) {
            OkGo.<Object>post(Api.read)
                    .params("message_id", item.getId())
                    .execute(new AesCallBack<Object>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<Object> response) {
                            super.onSuccess(response);
                            item.setIs_read("1");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                showUnreadCount();
                            }
                        }
                    });
        }
        Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
        intent.putExtra(NoticeDetailsActivity.TITLE, item.getTitle());
        intent.putExtra(NoticeDetailsActivity.TITLE_DESC, item.getTimeText());
        intent.putExtra(NoticeDetailsActivity.CONTENT, item.getContent() == null ? "" : item.getContent());
        startActivity(intent);
    }

    /**
     * After app/readAll succeeded for this tab: every loaded message is read.
     */
    public void setReadAll() {
        for (MsgModel message : messages) {
            message.setIs_read("1");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showUnreadCount();
    }

    /**
     * The tab's badge counts the unread messages loaded so far.
     */
    private void showUnreadCount() {
        int count = 0;
        for (MsgModel message : messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        if (getActivity() instanceof MessageListActivity) {
            try {
                ((MessageListActivity) getActivity()).showBadge(index, String.valueOf(count));
            } catch (Exception e) {
                // The tabs are built in MessageListActivity.initView; nothing to badge before.
                e.printStackTrace();
            }
        }
    }

    /**
     * One row of app/message. is_read "1" means read; created_at is either a date string or
     * epoch seconds; content may be HTML (NoticeDetailsActivity renders it).
     */
    public static class MsgModel implements Serializable {
        private String id;
        private String type;
        private String title;
        private String content;
        private String is_read;
        private String created_at;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getCreated_at() {
            return created_at;
        }

        public boolean isRead() {
            return "1".equals(is_read);
        }

        String getTimeText() {
            // Epoch seconds are formatted; a date string is shown as it is.
            return StringUtils.getDateToString(created_at, "yyyy-MM-dd HH:mm");
        }

        CharSequence getPlainContent() {
            if (StringUtils.isEmpty(content)) {
                return "";
            }
            return Html.fromHtml(content).toString().trim();
        }
    }
}
