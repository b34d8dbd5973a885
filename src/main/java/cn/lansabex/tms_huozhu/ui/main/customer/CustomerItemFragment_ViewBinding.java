/*
 * Butter Knife binder that finds the recycler and refresh layout in the fragment's inflated view
 * and stores them in its fields, failing at once if either id is missing or has the wrong type;
 * unbind sets both fields back to null.
 */
package cn.lansabex.tms_huozhu.ui.main.customer;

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
    // A second call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
  }
}
