/*
 * ButterKnife binding that fills the goods fragment's refresh-layout and list fields from the
 * inflated view, then clears them again on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentCarrierLoadingGoodsInfo_ViewBinding implements Unbinder {
  private FragmentCarrierLoadingGoodsInfo target;

  @UiThread
  public FragmentCarrierLoadingGoodsInfo_ViewBinding(FragmentCarrierLoadingGoodsInfo target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given type, so
    // the layout must contain both ids.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCarrierLoadingGoodsInfo target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecycler = null;
  }
}
