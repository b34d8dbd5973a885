/*
 * DiffUtil callback comparing two lists by position, where a null list counts as empty.
 * Objects.equals decides both item identity and unchanged content, so two items that are not equal
 * show up as a removal plus an insertion rather than as a change.
 */
package easier.recycler;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public class CommonDiff<T> extends DiffUtil.Callback {
    protected List<T> mOldList;
    protected List<T> mNewList;

    public CommonDiff() {

    }

    public CommonDiff(List<T> oldList, List<T> newList) {
        this.mOldList = oldList;
        this.mNewList = newList;
    }

    public void setOldList(List<T> oldList) {
        this.mOldList = oldList;
    }

    public void setNewList(List<T> newList) {
        this.mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList == null ? 0 : mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList == null ? 0 : mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only asks for positions below the sizes reported above, so a null list never
        // reaches this lookup.
        return Objects.equals(mOldList.get(oldItemPosition), mNewList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(mOldList.get(oldItemPosition), mNewList.get(newItemPosition));
    }
}
