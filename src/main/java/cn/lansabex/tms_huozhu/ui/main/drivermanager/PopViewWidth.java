/*
 * Drop-down list of text options under an anchor, as wide as the anchor; each row is coloured by
 * its checked flag, and a tap closes the window and reports the row. showPopAsDropDown inflates
 * the window and, through onViewCreate, keeps its RecyclerView in mRecyclerView. setData then
 * installs an adapter over the items, so it has to follow a show. onItemChecked is left empty for
 * subclasses to handle the chosen Item.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.tms_huozhu.R;

import java.util.List;

public class PopViewWidth {

    private PopupWindow mWindow;
    /**
     * Set by onViewCreate during showPopAsDropDown; setData reads it.
     */
    private RecyclerView mRecyclerView;

    /**
     * checked only picks the row's text colour; tapping a row does not change it.
     */
    public static class Item {
        private String id;
        private String value;
        private boolean checked;

        public Item(String id, String value, boolean checked) {
            this.id = id;
            this.value = value;
            this.checked = checked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public void showPopAsDropDown(View anchor) {
        if (isShowing()) {
            return;
        }

        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pop_recycler_2, null);
        mWindow = new PopupWindow(view);
        mWindow.setWidth(anchor.getWidth());
        // Height follows the rows' content rather than a fixed size.
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Elevation is given in pixels, here 20px, and draws a shadow under the list.
        mWindow.setElevation(20);
        // onViewCreate runs before the window is shown, so a subclass can call setData there or
        // after the show.
        onViewCreate(view);
        mWindow.showAsDropDown(anchor, 0, 0);
    }

    protected void onViewCreate(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    /**
     * Needs mRecyclerView, which is set only by showPopAsDropDown; each call replaces the adapter.
     */
    protected void setData(List<Item> items) {
        mRecyclerView.setAdapter(new Adapter(items));
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    /**
     * Closes only an open window, then clears mWindow so the next showPopAsDropDown inflates
     * again.
     */
    public void dismiss() {
        if (isShowing()) {
            mWindow.dismiss();
            mWindow = null;
        }
    }

    /**
     * Empty hook, called after the window closes, with the tapped Item.
     */
    protected void onItemChecked(Item item) {}

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final List<Item> items;

        public Adapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of pop_recycler_item must be a TextView, because bind casts itemView to
            // one.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pop_recycler_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Item item = items.get(position);
            holder.bind(item);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        private Item mItem;

        public Holder(View itemView) {
            super(itemView);
            // The listener reads mItem at tap time, so a recycled row reports the Item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onItemChecked(mItem);
                }
            });
        }

        private void bind(final Item item) {
            mItem = item;
            TextView view = ((TextView) itemView);
            view.setText(item.value);
            // Checked rows use color04 and the others color00; both branches set a colour, so a
            // recycled row never keeps the previous item's colour.
            if (item.checked) {
                view.setTextColor(view.getResources().getColor(R.color.color04));
            } else {
                view.setTextColor(view.getResources().getColor(R.color.color00));
            }
        }
    }

}
