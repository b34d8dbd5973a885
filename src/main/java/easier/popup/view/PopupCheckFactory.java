/*
 * Shows a pick list as a dropdown popup: a RecyclerView inflated from a layout is the window
 * content, and each list-taking show call installs a fresh adapter over the given items. Tapping a
 * row passes its item to onItemChecked and then dismisses the popup, and dismiss clears the
 * adapter. Subclasses change the row layout, row binding and pick handling through three protected
 * hooks. The nested empty variant shows a single placeholder row.
 */
package easier.popup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PopupCheckFactory extends PopupWindowFactory{
    protected final RecyclerView mRecycler;

    /**
     * The window is built here through the no-arg base constructor, so onWindowCreate has to be
     * called explicitly to get the base elevation, background and touch setup.
     */
    public PopupCheckFactory(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_check_recycler, null);
        mRecycler = view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mWindow = new PopupWindow(view);
        onWindowCreate(mWindow);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the adapter releases the item list and bound rows once the popup is gone; the
        // next show installs a new adapter.
        mRecycler.setAdapter(null);
    }

    public void showAsDropDown(View anchor, List<Item> list) {
        Adapter adapter = new Adapter(list);
        mRecycler.setAdapter(adapter);
        // The base show measures the recycler content to cap the window height, so the adapter
        // must be set first for the new rows to count.
        showAsDropDown(anchor);
    }

    protected View onCreateItemView(ViewGroup parent){
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popup_window_check_recycler_item_1, parent, false);
    }

    protected void onItemViewBind(View itemView, Item item){
        TextView textView = itemView.findViewById(R.id.text);
        textView.setText(item.getValue());
    }

    /**
     * Receives the tapped row's item just before the popup dismisses; the default does nothing.
     */
    protected void onItemChecked(Item item){
    }

    protected class Holder extends RecyclerView.ViewHolder{
        /**
         * Item last bound to this row; the click listener reads it at tap time, so a recycled row
         * reports its current item.
         */
        private Item mItem;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemChecked(mItem);
                    dismiss();
                }
            });
        }

        private void bind(Item item){
            mItem = item;
            onItemViewBind(itemView, mItem);
        }
    }

    protected class Adapter extends RecyclerView.Adapter<Holder>{
        /**
         * Held by reference, not copied, so later changes to the caller's list appear only after
         * the adapter is notified.
         */
        private final List<Item> items;

        public Adapter(List<Item> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = onCreateItemView(parent);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Item item = items.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    public static class Item{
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

    public static class PopupCheckEmpty extends PopupCheckFactory{
        public PopupCheckEmpty(Context context) {
            super(context);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.popup_window_check_recycler_item_empty, parent, false);
        }

        @Override
        protected void onItemViewBind(View itemView, Item item) {
        }

        @Override
        protected void onItemChecked(Item item) {
            super.onItemChecked(item);
        }

        @Override
        public void showAsDropDown(View anchor) {
            // A single blank item makes the recycler render exactly one placeholder row.
            List<Item> items = new ArrayList<>(1);
            items.add(new Item("", "", false));
            showAsDropDown(anchor, items);
        }

        @Override
        public void showAsDropDown(View anchor, List<Item> list) {
            Adapter adapter = new Adapter(list);
            mRecycler.setAdapter(adapter);
            showAsDropDown(anchor, 0, 0);
        }
    }
}
