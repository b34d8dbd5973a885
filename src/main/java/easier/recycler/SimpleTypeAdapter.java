/*
 * Adapter that keeps its items in mSource and builds one view holder per item through buildHolder.
 * dispatchChanges snapshots the old items into mCopy and replaces mSource and the holders.
 * DiffUtil then compares the two lists through DiffCallback and notifies this adapter of only the
 * changes.
 */
package easier.recycler;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class SimpleTypeAdapter<T> extends MultiTypeAdapter {
    /**
     * 缓存数据(当前)
     */
    protected List<T> mSource = new ArrayList<>();

    protected List<T> mCopy = new ArrayList<>();

    protected  DiffCallback mDiffCallback = new DiffCallback();


    /**
     * 动态获取diff前后数据 进行差异化比较
     */
    protected class DiffCallback extends CommonDiff<T> {
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return SimpleTypeAdapter.this.areItemsTheSame(oldItemPosition, mOldList.get(oldItemPosition), newItemPosition, mNewList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return SimpleTypeAdapter.this.areContentsTheSame(oldItemPosition, mOldList.get(oldItemPosition), newItemPosition, mNewList.get(newItemPosition));
        }
    }

    /**
     * Items are copied into mSource, so later changes to the caller's list do not alter it.
     */
    public SimpleTypeAdapter(List<? extends T> list) {
        this.mSource.addAll(list);
        convert(list);
    }

    public SimpleTypeAdapter() {
        this(new ArrayList<T>());
    }

    /**
     * 数据转换
     *
     * @param list 需要转化的数据集合
     */
    protected void convert(List<? extends T> list) {
        this.mViewHolders.clear();
        for (int j = 0, size = list.size(); j < size; j++) {
            final T item = list.get(j);
            // The position passed to buildHolder is the item's index in list.
            this.mViewHolders.add(this.buildHolder(j, item));
        }
    }

    /**
     * 构建holer
     *
     * @param item     需要转化的数据
     * @param position 视图位置;
     */
    protected abstract TypeViewHolder buildHolder(int position, T  item);




    protected boolean areItemsTheSame(int oldItemPosition, T oldItem, int newItemPosition, T newItem) {
        return Objects.equals(oldItem, newItem);//t1 == null ? t2 == null : t1.equals(t2)
    }

    protected boolean areContentsTheSame(int oldItemPosition, T oldItem, int newItemPosition, T newItem) {
        return Objects.equals(oldItem, newItem);
    }

    /**
     * 重新绘制视图
     *
     * @param list 新的数据集合
     */
    public void dispatchChanges(List<? extends T> list) {

        // Old items are copied into mCopy before mSource is replaced, so the diff compares the
        // previous contents with the new ones.
        this.mCopy.clear();
        this.mCopy.addAll(mSource);
        this.mSource.clear();
        this.mSource.addAll(list);
        // Holders are rebuilt before dispatchUpdatesTo, so rows rebound during the update find the
        // new holders at their positions.
        convert(list);
        mDiffCallback.setOldList(mCopy);
        mDiffCallback.setNewList(mSource);
        DiffUtil.calculateDiff(mDiffCallback).dispatchUpdatesTo(this);
    }

}
