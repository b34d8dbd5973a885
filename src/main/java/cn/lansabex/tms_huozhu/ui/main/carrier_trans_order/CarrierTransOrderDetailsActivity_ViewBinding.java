/*
 * Binds the details activity's views with ButterKnife. The one-argument constructor binds against
 * the window's decor view. The two-argument constructor lets the base binding set up its views
 * first and then assigns the button bar found under R.id.carrierButtons. unbind clears that field
 * before handing off to the base unbind, and a second call throws because target is already null.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.ui.main.trans_order.BaseTabViewPagerActivity_ViewBinding;
import cn.lansabex.tms_huozhu.view.CarrierTransOrderButtons;

public class CarrierTransOrderDetailsActivity_ViewBinding extends BaseTabViewPagerActivity_ViewBinding {
  private CarrierTransOrderDetailsActivity target;

  @UiThread
  public CarrierTransOrderDetailsActivity_ViewBinding(CarrierTransOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarrierTransOrderDetailsActivity_ViewBinding(CarrierTransOrderDetailsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the layout has no such id or the view is not a
    // CarrierTransOrderButtons.
    target.carrierTransOrderButtons = Utils.findRequiredViewAsType(source, R.id.carrierButtons, "field 'carrierTransOrderButtons'", CarrierTransOrderButtons.class);
  }

  @Override
  public void unbind() {
    CarrierTransOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carrierTransOrderButtons = null;

    super.unbind();
  }
}
