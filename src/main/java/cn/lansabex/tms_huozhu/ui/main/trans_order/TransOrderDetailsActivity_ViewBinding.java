/*
 * Attaches the activity's button bar field to the view with id transButtons, on top of the
 * parent's bindings. The lookup uses the window's decor view unless a source view is passed in.
 * unbind clears the field and then the parent's bindings. A second call throws
 * IllegalStateException because the target is already null.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.TransOrderButtons;

public class TransOrderDetailsActivity_ViewBinding extends BaseTabViewPagerActivity_ViewBinding {
  private TransOrderDetailsActivity target;

  public TransOrderDetailsActivity_ViewBinding(TransOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransOrderDetailsActivity_ViewBinding(TransOrderDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.transOrderButtons = Utils.findRequiredViewAsType(source, R.id.transButtons, "field 'transOrderButtons'", TransOrderButtons.class);
  }

  @Override
  public void unbind() {
    TransOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transOrderButtons = null;

    super.unbind();
  }
}
