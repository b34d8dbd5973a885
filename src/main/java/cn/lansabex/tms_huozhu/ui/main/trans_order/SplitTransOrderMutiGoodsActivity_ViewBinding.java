/*
 * Fills the activity's two @BindView fields, recycler and tvCount, by looking them up under a root
 * view, and clears them again on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class SplitTransOrderMutiGoodsActivity_ViewBinding implements Unbinder {
  private SplitTransOrderMutiGoodsActivity target;

  public SplitTransOrderMutiGoodsActivity_ViewBinding(SplitTransOrderMutiGoodsActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SplitTransOrderMutiGoodsActivity_ViewBinding(SplitTransOrderMutiGoodsActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType uses the quoted field description in its error when the id is missing
    // or the view has another type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SplitTransOrderMutiGoodsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.tvCount = null;
  }
}
