/*
 * Abstract list popup. show wraps a copy of the given list in a new adapter and drops the window
 * below the anchor, and dismiss detaches the adapter again, so each show starts fresh. Subclasses
 * supply row views through createView and fill them in onBindView. A row click reports the row's
 * adapter position and its item to notifyViewClick, which by default dismisses the popup.
 */
package easier.window.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import easier.window.factory.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupRecyclerView<T> extends BasePopupView {
    protected final RecyclerView mRecycler;

    public PopupRecyclerView(Context context) {
        // Only the view with id recycler from the inflated layout becomes the content view; the
        // rest of that layout is not kept.
        mRecycler = LayoutInflater.from(context).inflate(R.layout.popup_window_check_recycler, null).findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        setContentView(mRecycler);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        mRecycler.setAdapter(null);
    }

    public void show(View anchor, List<T> list) {
        mRecycler.setAdapter(new Adapter(list));
        showAsDropDown(anchor);
    }


    protected void notifyViewClick(View view, int entryIndex, T item) {
        dismiss();
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void onBindView(View view, int entryIndex, T item);


    protected class Adapter extends RecyclerView.Adapter<Holder> {
        protected final List<T> mData = new ArrayList<>();

        public Adapter(List<T> list) {
            // A null list gives an empty adapter. The elements are copied into a new ArrayList, so
            // later adds or removes on the caller's list do not show up in the popup.
            if (list != null) {
                mData.addAll(list);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = createView(parent);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.bind(position, mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }


    protected class Holder extends RecyclerView.ViewHolder {
        /**
         * Holds the item from the most recent bind, because a holder is reused across positions;
         * the click listener reads it at click time.
         */
        private T mItem;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyViewClick(view, getAdapterPosition(), mItem);
                }
            });
        }

        private void bind(int position, T item) {
            mItem = item;
            onBindView(itemView, position, item);
        }
    }
}
