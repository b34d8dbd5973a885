/*
 * Connects ChangePhoneActivity's ten bound fields to views from the layout by id and clears them
 * again on unbind. Lookups use ButterKnife's required variants, which throw when an id is missing
 * or the view has another type. So the activity's layout must already be set when the constructor
 * runs.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    // The quoted field name only serves as the label in the exception message when a lookup fails.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    target.ll_phone_num = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'll_phone_num'", LinearLayout.class);
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", EditText.class);
    target.getcode = Utils.findRequiredViewAsType(source, R.id.getcode, "field 'getcode'", TextView.class);
    target.verification_code = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verification_code'", EditText.class);
    target.phone_num_change = Utils.findRequiredViewAsType(source, R.id.phone_num_change, "field 'phone_num_change'", EditText.class);
    target.getcode_change = Utils.findRequiredViewAsType(source, R.id.getcode_change, "field 'getcode_change'", TextView.class);
    target.verification_code_change = Utils.findRequiredViewAsType(source, R.id.verification_code_change, "field 'verification_code_change'", EditText.class);
    target.tvStepDot2 = Utils.findRequiredViewAsType(source, R.id.tvStepDot2, "field 'tvStepDot2'", TextView.class);
    target.tvDot2 = Utils.findRequiredViewAsType(source, R.id.tvDot2, "field 'tvDot2'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; listeners set in initView
    // are left as they are.
    target.tvNext = null;
    target.ll_phone_num = null;
    target.phone_num = null;
    target.getcode = null;
    target.verification_code = null;
    target.phone_num_change = null;
    target.getcode_change = null;
    target.verification_code_change = null;
    target.tvStepDot2 = null;
    target.tvDot2 = null;
  }
}
