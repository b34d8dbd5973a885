/*
 * Binds the detailsRecycler and mSmartRefresh fields of FragmentLoadingDetailOrderList to views
 * under a root view, and clears them again on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentLoadingDetailOrderList_ViewBinding implements Unbinder {
  private FragmentLoadingDetailOrderList target;

  public FragmentLoadingDetailOrderList_ViewBinding(FragmentLoadingDetailOrderList target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, so both views must
    // exist in the layout.
    target.detailsRecycler = Utils.findRequiredViewAsType(source, R.id.detailsRecycler, "field 'detailsRecycler'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentLoadingDetailOrderList target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsRecycler = null;
    target.mSmartRefresh = null;
  }
}
