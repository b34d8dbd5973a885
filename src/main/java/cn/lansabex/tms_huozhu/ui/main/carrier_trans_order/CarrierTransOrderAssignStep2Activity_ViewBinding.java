/*
 * Binds the activity's recycler, confirm button and count label by id from a root view, which
 * defaults to the window's decor view; each lookup is required and typed. unbind nulls the same
 * three fields.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class CarrierTransOrderAssignStep2Activity_ViewBinding implements Unbinder {
  private CarrierTransOrderAssignStep2Activity target;

  public CarrierTransOrderAssignStep2Activity_ViewBinding(CarrierTransOrderAssignStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarrierTransOrderAssignStep2Activity_ViewBinding(CarrierTransOrderAssignStep2Activity target,
      View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'mConfirmButton'", Button.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CarrierTransOrderAssignStep2Activity target = this.target;
    // The target is cleared before the fields, so a second unbind call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mConfirmButton = null;
    target.tvCount = null;
  }
}
