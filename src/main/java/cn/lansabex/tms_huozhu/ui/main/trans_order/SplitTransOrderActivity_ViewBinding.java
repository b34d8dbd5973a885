/*
 * Binds the activity's recyclerSplit field from its view tree. The one-argument constructor
 * searches the window's decor view, and the two-argument one looks up the required RecyclerView by
 * id. unbind clears both the field and the target, and a second call throws IllegalStateException.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class SplitTransOrderActivity_ViewBinding implements Unbinder {
  private SplitTransOrderActivity target;

  public SplitTransOrderActivity_ViewBinding(SplitTransOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplitTransOrderActivity_ViewBinding(SplitTransOrderActivity target, View source) {
    this.target = target;

    target.recyclerSplit = Utils.findRequiredViewAsType(source, R.id.recyclerSplit, "field 'recyclerSplit'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SplitTransOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerSplit = null;
  }
}
