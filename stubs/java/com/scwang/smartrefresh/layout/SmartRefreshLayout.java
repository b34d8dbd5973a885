// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Wraps one content child (from XML) and stacks header, content and footer vertically. The header
 * (from the default header creator, or an XML child implementing RefreshHeader) shows only while a
 * refresh runs; the footer while loading more. There are no drag animations.
 * <ul>
 * <li>Refresh: autoRefresh(), or a pull down of more than 64dp while the content is at its top,
 * released. Only when refresh is enabled and nothing runs; onRefresh is posted.</li>
 * <li>Load more: when load more is enabled, there is more data and nothing runs, either a
 * RecyclerView in the content is scrolled down to its end (with auto load more on), or the user
 * drags up while the content is at its end (with a not-full content only if
 * setEnableLoadMoreWhenContentNotFull is on). onLoadMore is posted.</li>
 * <li>Load more starts disabled; setting a load-more listener enables it unless
 * setEnableLoadMore was called before.</li>
 * <li>XML attributes (srl*) are not read.</li>
 * </ul>
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private boolean mSetUp;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mFooterFollowWhenNoMoreData = false;
    private boolean mDisableContentWhenRefresh = false;
    private boolean mDisableContentWhenLoading = false;

    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;

    private final int mTouchSlop;
    private final int mPullDistance;
    private float mDownY;
    private boolean mLoadStartedThisGesture;
    private boolean mRefreshArmed;
    private RecyclerView mWatchedRecycler;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    private final Runnable mCallRefresh = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing) {
                return;
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(SmartRefreshLayout.this);
            } else {
                // With no refresh listener, this stub ends the refresh at once, while
                // SmartRefreshLayout itself keeps the header showing and ends the refresh after
                // three seconds.
                finishRefresh();
            }
        }
    };

    private final Runnable mCallLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mLoading && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        }
    };

    private final Runnable mEndRefresh = new Runnable() {
        @Override
        public void run() {
            mRefreshing = false;
            updateIndicators();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- refresh and load more ----

    public boolean autoRefresh() {
        return startRefresh();
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(mEndRefresh);
        if (delayed > 0) {
            postDelayed(mEndRefresh, delayed);
        } else {
            mEndRefresh.run();
        }
        return this;
    }

    /** There is no success or failure display; both end the refresh. */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    public RefreshLayout finishLoadMore() {
        return endLoadMore(false);
    }

    /** There is no success or failure display; both end the load. */
    public RefreshLayout finishLoadMore(boolean success) {
        return endLoadMore(false);
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return endLoadMore(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateIndicators();
        return this;
    }

    // ---- switches ----

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        updateIndicators();
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** With this on, the footer stays visible below the content once there is no more data. */
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mFooterFollowWhenNoMoreData = enabled;
        updateIndicators();
        return this;
    }

    /** With this on, touches do not reach the content while a refresh runs. */
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    /** With this on, touches do not reach the content while loading more. */
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    // ---- listeners ----

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore && listener != null) {
            mEnableLoadMore = true;
        }
        updateIndicators();
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    // ---- internals ----

    private boolean startRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        removeCallbacks(mEndRefresh);
        mRefreshing = true;
        updateIndicators();
        post(mCallRefresh);
        return true;
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mLoading || mRefreshing || mLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        updateIndicators();
        post(mCallLoadMore);
    }

    private RefreshLayout endLoadMore(boolean noMoreData) {
        mLoading = false;
        if (noMoreData) {
            mNoMoreData = true;
        }
        updateIndicators();
        return this;
    }

    private void updateIndicators() {
        if (mHeader != null) {
            mHeader.getView().setVisibility(mRefreshing ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            mFooter.setNoMoreData(mNoMoreData && !mLoading);
            boolean show = mLoading || (mNoMoreData && mFooterFollowWhenNoMoreData && mEnableLoadMore);
            mFooter.getView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** Sorts the XML children into header, footer and content, and adds the default ones. */
    private void setUp() {
        if (mSetUp) {
            return;
        }
        mSetUp = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null && child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (mFooter == null && child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            if (mHeader != null && mHeader.getView().getParent() == null) {
                addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            if (mFooter != null && mFooter.getView().getParent() == null) {
                addView(mFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        updateIndicators();
    }

    /** The view whose scroll position counts: the first RecyclerView or AbsListView in the content, else the content. */
    private View scrollTarget() {
        if (mContent == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView || v instanceof AbsListView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return mContent;
    }

    private void watchRecycler() {
        View target = scrollTarget();
        RecyclerView recycler = target instanceof RecyclerView ? (RecyclerView) target : null;
        if (recycler == mWatchedRecycler) {
            return;
        }
        if (mWatchedRecycler != null) {
            mWatchedRecycler.removeOnScrollListener(mScrollListener);
        }
        mWatchedRecycler = recycler;
        if (recycler != null) {
            recycler.addOnScrollListener(mScrollListener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
        watchRecycler();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((mRefreshing && mDisableContentWhenRefresh) || (mLoading && mDisableContentWhenLoading)) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLoadStartedThisGesture = false;
                mRefreshArmed = false;
                watchRecycler();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                View target = scrollTarget();
                if (target != null) {
                    boolean atEnd = !target.canScrollVertically(1);
                    boolean atTop = !target.canScrollVertically(-1);
                    if (!mLoadStartedThisGesture && dy < -mTouchSlop && atEnd
                            && (!atTop || mEnableLoadMoreWhenContentNotFull)) {
                        mLoadStartedThisGesture = true;
                        startLoadMore();
                    }
                    mRefreshArmed = dy > mPullDistance && atTop;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mRefreshArmed) {
                    startRefresh();
                }
                mRefreshArmed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mRefreshArmed = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- layout: header, content, footer stacked top to bottom ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int used = 0;
        int maxWidth = 0;
        View[] edges = {mHeader == null ? null : mHeader.getView(), mFooter == null ? null : mFooter.getView()};
        for (View v : edges) {
            if (v != null && v.getParent() == this && v.getVisibility() != GONE) {
                measureChildWithMargins(v, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                used += v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                maxWidth = Math.max(maxWidth, v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, used);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            used += mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(used + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        View[] order = {mHeader == null ? null : mHeader.getView(), mContent, mFooter == null ? null : mFooter.getView()};
        for (View v : order) {
            if (v == null || v.getParent() != this || v.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            top += lp.topMargin;
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            top += v.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
