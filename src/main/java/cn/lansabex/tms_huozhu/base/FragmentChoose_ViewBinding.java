/*
 * Looks up the fragment's bottom bar, list and refresh layout by id in the given root view and
 * stores them in its fields; unbind nulls them again.
 */
package cn.lansabex.tms_huozhu.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.CheckBottomCountView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentChoose_ViewBinding implements Unbinder {
  private FragmentChoose target;

  public FragmentChoose_ViewBinding(FragmentChoose target, View source) {
    this.target = target;

    // The fields are assigned directly, which is why FragmentChoose keeps them non-private in the
    // same package.
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'bottomView'", CheckBottomCountView.class);
    target.mOrderListRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mOrderListRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentChoose target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomView = null;
    target.mOrderListRecycler = null;
    target.mSwipeRefresh = null;
  }
}
