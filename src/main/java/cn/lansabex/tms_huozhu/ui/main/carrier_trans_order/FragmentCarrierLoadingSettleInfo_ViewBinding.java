/*
 * Looks up the fragment's refresh layout and recycler view in the inflated layout and assigns them
 * to its fields, then clears both fields on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentCarrierLoadingSettleInfo_ViewBinding implements Unbinder {
  private FragmentCarrierLoadingSettleInfo target;

  public FragmentCarrierLoadingSettleInfo_ViewBinding(FragmentCarrierLoadingSettleInfo target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has another type, naming the field in
    // the message.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentCarrierLoadingSettleInfo target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecycler = null;
  }
}
