/*
 * Binds the base-info fragment's refresh layout and recycler with ButterKnife, against a view
 * passed in by the caller. There is no one-argument constructor. unbind clears both fields and the
 * target, so a second call throws IllegalStateException. After unbind, any late network callback
 * in the fragment would find these fields null.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentCarrierLoadingBaseInfo_ViewBinding implements Unbinder {
  private FragmentCarrierLoadingBaseInfo target;

  @UiThread
  public FragmentCarrierLoadingBaseInfo_ViewBinding(FragmentCarrierLoadingBaseInfo target,
      View source) {
    this.target = target;

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentCarrierLoadingBaseInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecycler = null;
  }
}
