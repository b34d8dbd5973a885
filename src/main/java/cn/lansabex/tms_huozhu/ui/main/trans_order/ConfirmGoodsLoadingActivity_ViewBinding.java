/*
 * Binds the three annotated view fields of ConfirmGoodsLoadingActivity by id and clears them again
 * on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.MutiUploadPicRecycler;

public class ConfirmGoodsLoadingActivity_ViewBinding implements Unbinder {
  private ConfirmGoodsLoadingActivity target;

  public ConfirmGoodsLoadingActivity_ViewBinding(ConfirmGoodsLoadingActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmGoodsLoadingActivity_ViewBinding(ConfirmGoodsLoadingActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is missing or has another type.
    target.recyclerUpload = Utils.findRequiredViewAsType(source, R.id.recyclerUpload, "field 'recyclerUpload'", MutiUploadPicRecycler.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", Button.class);
    target.tvLoadDate = Utils.findRequiredViewAsType(source, R.id.tvLoadDate, "field 'tvLoadDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmGoodsLoadingActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerUpload = null;
    target.confirmButton = null;
    target.tvLoadDate = null;
  }
}
