/*
 * Binds OrderDetailsActivity's orderButtons view on top of the base tab activity's bindings, and
 * releases both in unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;

import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.ui.main.trans_order.BaseTabViewPagerActivity_ViewBinding;
import cn.lansabex.tms_huozhu.view.OrderButtons;

public class OrderDetailsActivity_ViewBinding extends BaseTabViewPagerActivity_ViewBinding {
  private OrderDetailsActivity target;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    // The base binding runs first, so its fields are set before this one's.
    super(target, source);

    this.target = target;

    target.orderButtons = Utils.findRequiredViewAsType(source, R.id.orderButtons, "field 'orderButtons'", OrderButtons.class);
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw; super.unbind then clears the base
    // fields.
    this.target = null;

    target.orderButtons = null;

    super.unbind();
  }
}
