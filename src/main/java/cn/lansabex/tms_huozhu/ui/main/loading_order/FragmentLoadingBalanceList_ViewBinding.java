/*
 * Binds the fragment's recycler and refresh layout to views found by id under the given root,
 * throwing if either is missing or of the wrong type. unbind nulls both fields so the fragment
 * holds no view references after teardown.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentLoadingBalanceList_ViewBinding implements Unbinder {
  private FragmentLoadingBalanceList target;

  public FragmentLoadingBalanceList_ViewBinding(FragmentLoadingBalanceList target, View source) {
    this.target = target;

    target.balanceRecycler = Utils.findRequiredViewAsType(source, R.id.balanceRecycler, "field 'balanceRecycler'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentLoadingBalanceList target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceRecycler = null;
    target.mSmartRefresh = null;
  }
}
