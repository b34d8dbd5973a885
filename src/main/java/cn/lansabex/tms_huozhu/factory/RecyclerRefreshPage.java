/*
 * Connects a SmartRefreshLayout to RecyclerPageBridge paging. A pull-to-refresh calls refresh()
 * and a pull-up calls loadMore(). When the bridge reports a finished page, both indicators are
 * stopped.
 */
package cn.lansabex.tms_huozhu.factory;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import easier.recycler.RecyclerPageBridge;

import java.util.List;

public abstract class RecyclerRefreshPage<T> extends RecyclerPageBridge<T> {

    protected SmartRefreshLayout mRefreshLayout;

    public RecyclerRefreshPage(RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        super(recyclerView);
        this.mRefreshLayout = refreshLayout;
        // Replaces any refresh or load-more listener already set on the layout; refreshLayout must
        // be non-null, as it is dereferenced here.
        this.mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        this.mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    protected void notifyFinish(RecyclerView recyclerView, List<T> models, int totalCount) {
        super.notifyFinish(recyclerView, models, totalCount);
        // Both indicators are finished because the page doesn't track which gesture started the
        // load.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
