/*
 * Shows a drop-down list under an anchor view in a PopupWindow, one row per Item showing its name
 * and phone, and reports the tapped row. show builds the window once, as wide as the anchor and
 * 300dp tall, and on every call installs a fresh adapter over the given items before showing it. A
 * row tap runs dismiss, which closes the window and drops it so the next show inflates a new one,
 * then passes the row's Item to onItemChecked. Subclasses can change the row layout, the row
 * binding or the tap handling by overriding createView, bindData and onItemChecked.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.tms_huozhu.R;

import java.util.List;

/**
 * @describe 选择列表
 */
public class PopChoiceFactory {

    /**
     * Null until the first show and again after dismiss; isShowing and dismiss test it for null
     * first.
     */
    protected PopupWindow mWindow;

    /**
     * Row data for the list; mobile is stored, but bindData shows only name and phone.
     */
    public static class Item {
        private String id;
        private String name;
        private String phone;
        private String mobile;

        public Item(String id, String name, String phone, String mobile) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.mobile = mobile;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * The window is built only while mWindow is null, so a window closed without dismiss is
     * reused, while the list is rebound on every call.
     */
    public void show(View anchor, List<Item> items) {
        if (mWindow == null) {
            View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pop_recycler, null);
            mWindow = new PopupWindow(view);
            mWindow.setWidth(anchor.getWidth());
            // 300dp converted to pixels for this screen, e.g. 600px at a density of 2.0 or 900px
            // at 3.0.
            float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                    anchor.getContext().getResources().getDisplayMetrics());
            mWindow.setHeight((int) height);
        }
        // The content view comes from the cached window, so these items replace whatever the
        // previous call showed.
        onViewCreate(mWindow.getContentView(), items);
        mWindow.showAsDropDown(anchor, 0, 0);
    }

    protected void onViewCreate(View view, List<Item> items) {
        // The inflated pop_recycler layout must contain a RecyclerView with id recycler.
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new Adapter(items));
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    /**
     * Does nothing when the window is absent or already closed; otherwise it closes it and clears
     * mWindow so the next show inflates again.
     */
    public void dismiss() {
        if (isShowing()) {
            mWindow.dismiss();
            mWindow = null;
        }
    }

    /**
     * Row layout hook; attachToRoot is false because RecyclerView attaches rows itself.
     */
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_recycler_item_2, parent, false);
    }

    /**
     * The row layout must hold TextViews with ids name and phone.
     */
    protected void bindData(View view, Item item) {
        TextView name = view.findViewById(R.id.name);
        TextView phone = view.findViewById(R.id.phone);
        name.setText(item.name);
        phone.setText(item.phone);
    }

    /**
     * Empty by default; runs after the window is dismissed, with the tapped row's Item.
     */
    protected void onItemChecked(Item item) {}

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final List<Item> items;

        public Adapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = createView(parent);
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
            // One listener per holder reads mItem at tap time, so a recycled holder reports
            // whichever Item it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs first, so the window is already closed when onItemChecked runs.
                    dismiss();
                    onItemChecked(mItem);
                }
            });
        }

        private void bind(final Item item) {
            mItem = item;
            bindData(itemView, item);
        }
    }
}
