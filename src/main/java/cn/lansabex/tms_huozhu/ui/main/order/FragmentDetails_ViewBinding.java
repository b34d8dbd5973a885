/*
 * Binds FragmentDetails' orderDetailRecycler and mSmartRefresh fields from a given root view and
 * clears them on unbind. Only the two-argument constructor exists, so the caller must always pass
 * the view to search. A missing or mistyped view throws with the field named.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentDetails_ViewBinding implements Unbinder {
  private FragmentDetails target;

  public FragmentDetails_ViewBinding(FragmentDetails target, View source) {
    this.target = target;

    target.orderDetailRecycler = Utils.findRequiredViewAsType(source, R.id.orderDetailRecycler, "field 'orderDetailRecycler'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  /**
   * Throws IllegalStateException if it is called after the bindings were already cleared.
   */
  @Override
  public void unbind() {
    FragmentDetails target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.orderDetailRecycler = null;
    target.mSmartRefresh = null;
  }
}
