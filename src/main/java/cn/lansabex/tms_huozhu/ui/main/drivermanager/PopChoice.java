/*
 * Shows a list of Items in a PopupWindow dropped down under an anchor view, as wide as the anchor.
 * Tapping a row dismisses the window, then passes that row's Item to onItemChecked, which
 * subclasses override. The window is created anew on each show and released on dismiss, and a show
 * call while it is visible does nothing.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.tms_huozhu.R;

import java.util.List;

public class PopChoice {

    /**
     * Null before the first show and after dismiss. A window closed by an outside touch stays
     * non-null but not showing, which isShowing accounts for.
     */
    @Nullable
    protected PopupWindow mWindow;

    public PopChoice() {
    }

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

    /**
     * Hook for subclasses to build the content; the inflated pop_recycler layout must contain
     * R.id.recycler.
     */
    protected void onViewCreate(View container, List<Item> mItems) {
        RecyclerView view = container.findViewById(R.id.recycler);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new Adapter(mItems));
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {

        private final List<Item> items;

        public Adapter(List<Item> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_recycler_item, parent, false);
            return new Holder(inflate);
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

    private class Holder extends RecyclerView.ViewHolder {
        private Item mItem;

        /**
         * The listener is set once per holder and reads mItem at click time, so a recycled holder
         * reports the item it currently shows. dismiss runs before the callback.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onItemChecked(mItem);
                }
            });
        }

        private void bind(Item item) {
            mItem = item;
            TextView text = (TextView) itemView;
            text.setText(item.value);
            // Checked items are drawn in color04, all others in color00.
            if (item.checked) {
                text.setTextColor(text.getResources().getColor(R.color.color04));
            } else {
                text.setTextColor(text.getResources().getColor(R.color.color00));
            }
        }
    }

    public void show(View parent, List<Item> mItems) {
        // While a window is showing, the call returns early and the new list is not applied.
        if (isShowing()) return;
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_recycler, null);
        mWindow = new PopupWindow(container);
        mWindow.setWidth(parent.getWidth());
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        onViewCreate(container, mItems);

        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mWindow.setBackgroundDrawable(dw);

        mWindow.showAsDropDown(parent, 0, 0);
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    public void dismiss() {
        // mWindow is nulled so the next show builds a fresh window with the current items.
        if (isShowing()) {
            mWindow.dismiss();
            mWindow = null;
        }
    }

    protected void onItemChecked(Item mItem) {

    }
}
