/*
 * Fills the two @BindView fields of CustomerItemFragment by looking up their ids in the given root
 * view, failing if a view is missing or has another type; unbind sets them back to null.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomerItemFragment_ViewBinding implements Unbinder {
    private CustomerItemFragment target;

    public CustomerItemFragment_ViewBinding(CustomerItemFragment target, View source) {
        this.target = target;

        target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.customer_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CustomerItemFragment target = this.target;
        // target is cleared right after this check, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderListRecycler = null;
        target.mSwipeRefresh = null;
    }
}
