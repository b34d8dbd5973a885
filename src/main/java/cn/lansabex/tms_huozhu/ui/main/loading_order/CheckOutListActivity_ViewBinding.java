/*
 * Assigns CheckOutListActivity's refresh layout and order recycler view from the layout by id, and
 * unbind nulls them. It searches the window decor view when no other root is given. Both lookups
 * are required, so a layout without mSwipeRefresh or order_list_recycler fails at construction.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckOutListActivity_ViewBinding implements Unbinder {
    private CheckOutListActivity target;

    public CheckOutListActivity_ViewBinding(CheckOutListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CheckOutListActivity_ViewBinding(CheckOutListActivity target, View source) {
        this.target = target;

        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
        target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CheckOutListActivity target = this.target;
        // Throws on a second unbind because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.mOrderListRecycler = null;
    }
}
