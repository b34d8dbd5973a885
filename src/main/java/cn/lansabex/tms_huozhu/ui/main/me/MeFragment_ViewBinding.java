/*
 * Connects MeFragment's annotated view fields to the inflated layout: the constructor looks up
 * each view by id in the source root, casts it to the field's type and assigns it. unbind later
 * nulls every field so the fragment holds no view references after its view is gone.
 */
package cn.lansabex.tms_huozhu.ui.main.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or the view has another type.
    target.meRecycler = Utils.findRequiredViewAsType(source, R.id.meRecycler, "field 'meRecycler'", RecyclerView.class);
    target.tvMePhone = Utils.findRequiredViewAsType(source, R.id.tvMePhone, "field 'tvMePhone'", TextView.class);
    target.tvMeName = Utils.findRequiredViewAsType(source, R.id.tvMeName, "field 'tvMeName'", TextView.class);
    target.ivMeHeader = Utils.findRequiredViewAsType(source, R.id.ivMeHeader, "field 'ivMeHeader'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivMeBanner = Utils.findRequiredViewAsType(source, R.id.ivMeBanner, "field 'ivMeBanner'", ImageView.class);
    target.tvEpName = Utils.findRequiredViewAsType(source, R.id.tvEpName, "field 'tvEpName'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'tvRole'", TextView.class);
    target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tvDepart, "field 'tvDepart'", TextView.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // Calling unbind twice fails, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meRecycler = null;
    target.tvMePhone = null;
    target.tvMeName = null;
    target.ivMeHeader = null;
    target.tvStatus = null;
    target.ivMeBanner = null;
    target.tvEpName = null;
    target.tvRole = null;
    target.tvDepart = null;
  }
}
