/*
 * Keeps a sliding window of three data pages for a RecyclerView. Each request zips three page
 * loads from requestPageData, sorts them by page number, flattens them into mCurrent and turns
 * that list into view holders through buildViewHolder. The previous flattened list is kept in
 * mCopy, so setAdapter can diff it against mCurrent and send only the changes to a
 * MultiTypeAdapter. On the first data it installs one instead, and it shows an empty view when
 * nothing loaded. pages, mCurrent, mCopy and mViewHolders are shared by every request path.
 */
package easier.recycler;

import android.view.LayoutInflater;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func3;

public abstract class RecyclerPageBridge<T> {


    /**
     * One holder per item of mCurrent, in the same order; convert rebuilds this list in place, and
     * the same list object is handed to the adapter.
     */
    protected List<MultiTypeAdapter.TypeViewHolder> mViewHolders = new ArrayList<>(0);

    /**
     * Items of the three cached pages flattened in ascending page order; this is the new list of
     * each diff.
     */
    protected List<T> mCurrent = new ArrayList<>();

    /**
     * Snapshot of mCurrent taken just before it is rebuilt, used as the old list of the diff.
     */
    protected List<T> mCopy = new ArrayList<>();

    protected RecyclerPageBridge<T>.BridgeDiff mBridgeDiff = new BridgeDiff();
    protected final RecyclerView mRecyclerView;
    /**
     * Holds three entries after construction or clear; after a load these are the fetched pages
     * sorted by page number, so index 0 is the lowest page.
     */
    protected List<Pair<Integer, List<T>>> pages;


    public RecyclerPageBridge(RecyclerView recyclerView) {
        pages = new ArrayList<>(3);
        this.mRecyclerView = recyclerView;
        // Starts with three empty entries numbered 0, so pages.get(0) and the window lookups work
        // before the first load.
        resetPage();
    }


    private void resetPage() {
        for (int i = 0; i < 3; i++) {
            pages.add(new Pair<>(0, new ArrayList<>(0)));
        }
    }


    /**
     * 清空所有数据
     */
    public void clear() {
        // The count is taken before clearing so the adapter learns how many rows were removed;
        // with no adapter attached only the data is reset.
        int newSize = this.mViewHolders.size();
        this.mViewHolders.clear();
        this.mCurrent.clear();
        this.mCopy.clear();
        pages.clear();
        for (int i = 0; i < 3; i++) {
            pages.add(new Pair<>(0, new ArrayList<>(0)));
        }
        RecyclerView.Adapter adapter = this.mRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(0, newSize);
        }
    }


    /**
     * 刷新所有数据(刷新中间page)
     */
    public void refreshAll() {
        clear();
        refreshPageByPosition(0);
    }


    /**
     * 刷新指定页面数据(前后面各偏移一个页面刷新)
     *
     * @param position 指定页面
     */
    public void refreshPageByPosition(int position) {
        this.onRequest();
        // Maps an item position to a 1-based page that becomes the middle of the window: position
        // 40 with page size 15 gives 40 / 15 + 1 = 3, so pages 2, 3 and 4 are requested; position
        // 0 gives pages 0, 1 and 2, where page 0 loads as empty.
        int page = (position / getPageSize()) + 1;
        // A negative position such as -20 gives -1 + 1 = 0, which is raised to 1.
        if (page < 1) {
            page = 1;
        }
        this.requestCacheData(page - 1, page, page + 1).subscribe(new FinishObserver(FinishObserver.REFRESH_ALL));
    }

    /**
     * 刷新当前show集合数据(刷新对应页面)
     */
    public void refreshCurrentPage() {
        this.onRequest();
        // Index 0 holds the lowest cached page, so this reloads the same three page numbers as the
        // current window.
        Integer page = pages.get(0).first;
        this.requestCacheData(page, page + 1, page + 2).subscribe(new FinishObserver(FinishObserver.REFRESH_ALL));
    }


    /**
     * 刷新 更新方式(刷新对应页面)
     */
    public void refresh() {
        this.onRequest();
        // The lowest cached page becomes the middle of the new window: with pages 2, 3 and 4
        // cached this requests 1, 2 and 3; before any load the stored 0 is raised to 1.
        int page = pages.get(0).first;
        if (page < 1) {
            page = 1;
        }
        this.requestCacheData(page - 1, page, page + 1).subscribe(new FinishObserver(FinishObserver.REFRESH));
    }

    /**
     * 加载(刷新面后面的一个页面)
     */
    public void loadMore() {
        this.onRequest();
        int page = 1;
        // Scans from the highest page down for the last full page, one with at least getPageSize
        // items, and centers the next window on it: with pages 1, 2, 3 and page 3 full, pages 2, 3
        // and 4 are requested. If no page is full, page stays 1 and pages 0, 1 and 2 are reloaded.
        for (int i = pages.size() - 1; i >= 0; i--) {
            Pair<Integer, List<T>> pair = pages.get(i);
            if (pair.second != null && pair.second.size() > 0 && pair.second.size() >= getPageSize()) {
                page = pair.first;
                break;
            }
        }
        this.requestCacheData(page - 1, page, page + 1).subscribe(new FinishObserver(FinishObserver.LOAD));
    }

    /**
     * Page numbers below 1 never reach requestPageData and yield an empty page. A failed request
     * is passed on as an error, so the observer's error handling runs for the whole window.
     */
    protected Observable<Pair<Integer, List<T>>> create(int page) {
        if (page < 1) {
            return Observable.just(new Pair<>(page, new ArrayList<>()));
        }
        return requestPageData(mRecyclerView, page, getPageSize())
                .map(new Func1<List<T>, Pair<Integer, List<T>>>() {
                    @Override
                    public Pair<Integer, List<T>> call(List<T> list) {
                        // Each list keeps its page number, which the later sort and the window
                        // lookups rely on.
                        return new Pair<>(page, list);
                    }
                });
    }

    /**
     * 请求指定page数据(指定前后面各一个页面加载)
     *
     * @param prePage  前一页
     * @param page     指定页
     * @param nextPage 后一页
     */
    protected Observable<List<MultiTypeAdapter.TypeViewHolder>> requestCacheData(int prePage, int page, int nextPage) {
        // zip combines the pages only after all three have emitted, and the whole request fails if
        // any one of them fails.
        return Observable.zip(create(prePage), create(page), create(nextPage), new Func3<Pair<Integer, List<T>>, Pair<Integer, List<T>>, Pair<Integer, List<T>>, List<MultiTypeAdapter.TypeViewHolder>>() {
            @Override
            public List<MultiTypeAdapter.TypeViewHolder> call(Pair<Integer, List<T>> p1, Pair<Integer, List<T>> p2, Pair<Integer, List<T>> p3) {
                return convertPageDataToUIData(p1, p2, p3);
            }
        });


    }


    /**
     * 把三页数据按页码排序后合并,并转换为viewHolder
     *
     * @param pre  前一页
     * @param cur  当前页
     * @param last 后一页
     * @return 转换后的viewHolder集合
     */
    protected List<MultiTypeAdapter.TypeViewHolder> convertPageDataToUIData(Pair<Integer, List<T>> pre, Pair<Integer, List<T>> cur, Pair<Integer, List<T>> last) {
        // All three pages empty with none of them page 1 means the window lies past the end of the
        // data; with configAuthRefreshAll the bridge restarts from page 1 and returns the
        // unchanged holders. A window of 0, 1, 2 contains page 1, so an empty first page never
        // triggers this.
        if (pre.second.size() == 0
                && cur.second.size() == 0
                && last.second.size() == 0
                && pre.first != 1
                && cur.first != 1
                && last.first != 1 && configAuthRefreshAll()) {
            refreshPageByPosition(0);
            return mViewHolders;
        }
        // Results arrive in request order; sorting keeps index 0 as the lowest page, which refresh
        // and refreshCurrentPage read.
        pages.clear();
        pages.add(pre);
        pages.add(cur);
        pages.add(last);
        Collections.sort(pages, new Comparator<Pair<Integer, List<T>>>() {
            @Override
            public int compare(Pair<Integer, List<T>> p1, Pair<Integer, List<T>> p2) {
                return p1.first - p2.first;
            }
        });

        for (Pair<Integer, List<T>> pair : pages) {
            //通过以下接口可以对实现对部分缓存数据处理.如:替换某一页中的某一数据
            notifyNewPageData(pair.first, pair.second);
        }
        // The snapshot is taken before mCurrent is cleared, so setAdapter can diff the previous
        // items against the new ones.
        mCopy.clear();
        mCopy.addAll(mCurrent);
        mCurrent.clear();

        for (int i = 0, size = pages.size(); i < size; i++) {
            final Pair<Integer, List<T>> pair = pages.get(i);
            mCurrent.addAll(pair.second);
        }
        // convert rebuilds mViewHolders in place, so the returned list is the same object the
        // adapter may already hold.
        convert(mCurrent);
        return mViewHolders;
    }


    /**
     * page数据展示
     *
     * @param viewHolders 当前需要显示的缓存数据
     */
    protected void setAdapter(List<MultiTypeAdapter.TypeViewHolder> viewHolders) {
        // An empty result shows configEmptyView in an EmptyAdapter. The first non-empty result
        // installs a new MultiTypeAdapter without a diff, and later ones swap in the holder list
        // and dispatch only the changes between mCopy and mCurrent.
        if (viewHolders.size() > 0) {
            RecyclerView.Adapter adapter = this.mRecyclerView.getAdapter();
            if (!(adapter instanceof MultiTypeAdapter)) {
                this.mRecyclerView.setAdapter(new MultiTypeAdapter(viewHolders));
            } else {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) adapter;
                // Holders are swapped before dispatching, so rows bound during the update read the
                // new holders at their new positions.
                multiTypeAdapter.mViewHolders = viewHolders;
                mBridgeDiff.setOldList(mCopy);
                mBridgeDiff.setNewList(mCurrent);
                DiffUtil.calculateDiff(mBridgeDiff).dispatchUpdatesTo(multiTypeAdapter);
            }
        } else {
            this.mRecyclerView.setAdapter(new EmptyAdapter(configEmptyView(this.mRecyclerView)));
        }
    }


    protected void convert(List<T> list) {
        this.mViewHolders.clear();
        for (int j = 0, size = list.size(); j < size; j++) {
            final T item = list.get(j);
            // Positions passed to buildViewHolder are indexes in the flattened window, not within
            // a page.
            this.mViewHolders.add(this.buildViewHolder(this.mRecyclerView, item, j));
        }
    }


    /**
     * 重新生成viewHolder ,并刷新RecyclerView
     * 情况:缓存的数据发生变化(如用户做了某事 :删除了/添加了对应某条或多条数据);需手动处理同时通知刷新做的刷新
     *
     * @param onReCreatePage 处理各页缓存数据的回调
     */
    public void reCreatePage(OnReCreatePage<T> onReCreatePage) {
        boolean handle = false;
        // Each page is offered to the callback, even after one has returned true, so it can edit
        // every page list in place.
        for (Pair<Integer, List<T>> pair : pages) {
            if (onReCreatePage != null) {
                if (onReCreatePage.onReCreate(pair.first, pair.second)) {
                    handle = true;
                }
            }
        }

        // Rebuilds the window from the edited lists; if they are all empty and none is page 1, a
        // reload from page 1 starts instead.
        if (handle) {
            //通知刷新view
            setAdapter(convertPageDataToUIData(pages.get(0), pages.get(1), pages.get(2)));
        }
    }


    /**
     * An inner class, so each comparison goes to the bridge's overridable areItemsTheSame and
     * areContentsTheSame.
     */
    public class BridgeDiff extends DiffUtil.Callback {
        protected List<T> mOldList;
        protected List<T> mNewList;

        public BridgeDiff() {

        }

        public BridgeDiff(List<T> mOldList, List<T> mNewList) {
            this.mOldList = mOldList;
            this.mNewList = mNewList;
        }

        public void setOldList(List<T> oldList) {
            mOldList = oldList;
        }

        public void setNewList(List<T> newList) {
            mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            // A list that was never set counts as empty.
            return mOldList == null ? 0 : mOldList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewList == null ? 0 : mNewList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return RecyclerPageBridge.this.areItemsTheSame(oldItemPosition, mOldList.get(oldItemPosition), newItemPosition, mNewList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return RecyclerPageBridge.this.areContentsTheSame(oldItemPosition, mOldList.get(oldItemPosition), newItemPosition, mNewList.get(newItemPosition));
        }
    }


    protected boolean areItemsTheSame(int oldItemPosition, T oldItem, int newItemPosition, T newItem) {
        // Defaults to equals; matching items by a stable key instead lets an edited item count as
        // changed rather than removed and inserted.
        return Objects.equals(oldItem, newItem);
    }

    protected boolean areContentsTheSame(int oldItemPosition, T oldItem, int newItemPosition, T newItem) {
        return Objects.equals(oldItem, newItem);
    }

    public int getPageSize() {
        return configPageSize();
    }

    public List<T> getAll() {
        // Returns the live list, which is cleared and refilled on each load.
        return mCurrent;
    }

    /*
     * config property
     * */
    protected int configPageSize() {
        // Also the size a page must reach to count as full in loadMore.
        return 15;
    }

    protected boolean configAuthRefreshAll() {
        return true;
    }

    /*
     * config property end
     * */


    /**
     * 如果需要空View,则可以在config中替换
     *
     * @return 空数据时显示的View
     */
    protected View configEmptyView(RecyclerView recyclerView) {
        return LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.empty_view, recyclerView, false);
    }

    protected void onRequest() {
        //开始加载
    }

    protected void onResponse() {
        //加载响应
    }

    protected void notifyNewPageData(int position, List<T> list) {
        //处理原分页缓存集合中的数据(如:将某页数据中的某One替换one)

    }

    /**
     * Receives the mode constant of the request when it completes or fails, before onResponse
     * runs.
     */
    protected void notifyFinish(RecyclerView recyclerView, List<T> datas, int mode) {

    }

    /**
     * 自定义数据适配
     *
     * @param item     数据
     * @param position 位置
     */
    protected abstract MultiTypeAdapter.TypeViewHolder buildViewHolder(RecyclerView recyclerView, T item, int position);


    /**
     * 请求指定页数据
     *
     * @param page     页码
     * @param pageSize 每页数量
     */
    protected abstract Observable<List<T>> requestPageData(RecyclerView recyclerView, int page, int pageSize);


    public interface OnReCreatePage<T> {
        /**
         * @param pageNo
         * @param array
         * @return 返回是否需要重新绘制
         */
        boolean onReCreate(int pageNo, List<T> array);
    }

    private class FinishObserver implements Observer<List<MultiTypeAdapter.TypeViewHolder>> {
        private final int mode;

        public static final int REFRESH_ALL = 0;
        public static final int REFRESH = 1;
        public static final int LOAD = 2;

        public FinishObserver(int mode) {
            this.mode = mode;
        }


        @Override
        public void onCompleted() {
            //加载完毕
            notifyFinish(mRecyclerView, mCurrent, mode);
            onResponse();
        }

        @Override
        public void onError(Throwable e) {
            //加载完毕
            notifyFinish(mRecyclerView, mCurrent, mode);
            // On failure mCopy is made equal to mCurrent, so the diff finds no changes and the
            // current data is shown again, or the empty view if nothing is loaded.
            mCopy.clear();
            mCopy.addAll(mCurrent);
            setAdapter(mViewHolders);
            onResponse();

        }

        @Override
        public void onNext(List<MultiTypeAdapter.TypeViewHolder> data) {
            //返回数据
            setAdapter(data);
        }
    }
}
