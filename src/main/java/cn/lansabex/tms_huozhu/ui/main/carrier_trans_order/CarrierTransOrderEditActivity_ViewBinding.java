/*
 * Binds the edit activity's recycler and confirm button with ButterKnife. It has no base binding
 * to chain to, so it implements Unbinder itself. The field mConfirmButton is filled from the id
 * confirmButton. unbind nulls both fields and the target, so the activity must not touch them
 * afterwards, and calling unbind twice throws IllegalStateException.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class CarrierTransOrderEditActivity_ViewBinding implements Unbinder {
  private CarrierTransOrderEditActivity target;

  @UiThread
  public CarrierTransOrderEditActivity_ViewBinding(CarrierTransOrderEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarrierTransOrderEditActivity_ViewBinding(CarrierTransOrderEditActivity target,
      View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'mConfirmButton'", Button.class);
  }

  @Override
  public void unbind() {
    CarrierTransOrderEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mConfirmButton = null;
  }
}
