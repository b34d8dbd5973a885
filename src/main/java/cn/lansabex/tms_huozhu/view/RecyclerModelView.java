/*
 * Binds a list of elements to a RecyclerView that has a single kind of row. The inner adapter asks
 * the supplied Factory for each holder and passes the element at each position to the holder's
 * bind hook. The recycler listener calls the holder's unbind hook when a row is recycled. The
 * adapter is attached lazily on the first setData call, and later list changes only appear after
 * notifyDataSetChanged.
 */
package cn.lansabex.tms_huozhu.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerModelView<V extends RecyclerModelView.ModelViewHolder<E>, E> implements androidx.recyclerview.widget.RecyclerView.RecyclerListener {
    protected RecyclerView mRecycler;
    /**
     * Created in the constructor but attached to the recycler only when setData first finds no
     * adapter there.
     */
    protected RecyclerModelView<V, E>.BaseAdapter mAdapter;
    protected List<E> mData;
    protected int mItemLayoutId;
    protected Factory<V> mFactory;

    public RecyclerModelView(RecyclerView recycler, Factory<V> factory) {
        mRecycler = recycler;

        mRecycler.setRecyclerListener(this);
        mAdapter = new BaseAdapter();
        mFactory = factory;
    }

    protected int getSize() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<E> data) {
        mData = data;
        // Only the list reference is swapped; once the adapter is attached, the caller must call
        // notifyDataSetChanged for new contents to appear.
        if (mRecycler.getAdapter() == null) {
            mRecycler.setAdapter(mAdapter);
        }
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns Factory products.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((ModelViewHolder<E>) holder).onUnbindModelToView();
    }

    public class BaseAdapter extends RecyclerView.Adapter<V> {

        @Override
        public V onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType and parent are ignored, so every row comes from the same factory.
            return mFactory.create();
        }

        @Override
        public void onBindViewHolder(V holder, int position) {
            holder.onBindModelToView(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return getSize();
        }
    }

    public static abstract class ModelViewHolder<E> extends RecyclerView.ViewHolder {
        protected E element;

        public ModelViewHolder(View view) {
            super(view);
        }

        protected void onBindModelToView(E element) {
            this.element = element;
        }

        protected void onUnbindModelToView() {
        }
    }

    public interface Factory<V> {
        V create();
    }
}
