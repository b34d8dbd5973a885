package cn.lansabex.tms_huozhu.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out left to right at their own (wrap_content) size and starts a new row when the
 * next item does not fit the width; the rows scroll vertically.
 * <p>
 * Each row is as tall as its tallest item, and items sit at the top of their row. Item margins
 * and decoration offsets count as part of the item. The RecyclerView may use wrap_content for its
 * height: it then takes the height of all rows (bounded by the parent).
 * <p>
 * Every item is bound and measured on each full layout, which suits the short lists it is used for
 * (button bars, chips); only the items inside the visible area stay attached.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /** Item frames relative to the top of the content, before scrolling. */
    private final List<Rect> mFrames = new ArrayList<>();
    private int mScrollOffset;
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mFrames.clear();
            mScrollOffset = 0;
            mContentHeight = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        mFrames.clear();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // While measuring for wrap_content with no width bound, everything goes in one row.
        boolean unbounded = getWidthMode() == View.MeasureSpec.UNSPECIFIED;
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        List<View> measured = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (!unbounded && x > left && x + w > right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            mFrames.add(new Rect(x, y, x + w, y + h));
            measured.add(child);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        mContentHeight = y + rowHeight + getPaddingBottom();
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScroll()));
        for (int i = 0; i < measured.size(); i++) {
            View child = measured.get(i);
            if (isVisible(mFrames.get(i))) {
                addView(child);
                layoutAt(child, mFrames.get(i));
            } else {
                recycler.recycleView(child);
            }
        }
        recycleScrap(recycler);
    }

    /** Re-attaches the items that intersect the visible area, at the current scroll offset. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < mFrames.size(); i++) {
            if (!isVisible(mFrames.get(i))) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutAt(child, mFrames.get(i));
        }
        recycleScrap(recycler);
    }

    /**
     * When the height is not bounded (wrap_content inside a scrolling parent) every item counts as
     * visible, so the RecyclerView can measure itself from all of them.
     */
    private boolean isVisible(Rect frame) {
        if (getHeightMode() == View.MeasureSpec.UNSPECIFIED) {
            return true;
        }
        return frame.bottom > mScrollOffset && frame.top < mScrollOffset + getHeight();
    }

    private void layoutAt(View child, Rect frame) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int l = frame.left + lp.leftMargin;
        int t = frame.top + lp.topMargin - mScrollOffset;
        layoutDecorated(child, l, t, l + getDecoratedMeasuredWidth(child), t + getDecoratedMeasuredHeight(child));
    }

    /** Recycles the scrapped views that were not attached again. */
    private void recycleScrap(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int maxScroll() {
        return Math.max(0, mContentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return mContentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 && mFrames.isEmpty()) {
            return 0;
        }
        int target = Math.max(0, Math.min(mScrollOffset + dy, maxScroll()));
        int consumed = target - mScrollOffset;
        if (consumed == 0) {
            return 0;
        }
        mScrollOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= mFrames.size()) {
            return;
        }
        mScrollOffset = Math.max(0, Math.min(mFrames.get(position).top, maxScroll()));
        requestLayout();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(mContentHeight, getHeight());
    }
}
