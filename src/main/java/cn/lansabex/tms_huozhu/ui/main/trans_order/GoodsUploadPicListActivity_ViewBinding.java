/*
 * Binds GoodsUploadPicListActivity's proofRecycler field to the view with id proofRecycler, the
 * way ButterKnife does. The constructors look up the view and assign it; unbind clears the field
 * and may be called only once.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class GoodsUploadPicListActivity_ViewBinding implements Unbinder {
  private GoodsUploadPicListActivity target;

  public GoodsUploadPicListActivity_ViewBinding(GoodsUploadPicListActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsUploadPicListActivity_ViewBinding(GoodsUploadPicListActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, naming the field in the message.
    target.proofRecycler = Utils.findRequiredViewAsType(source, R.id.proofRecycler, "field 'proofRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoodsUploadPicListActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proofRecycler = null;
  }
}
