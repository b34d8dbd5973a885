/*
 * Connects IndexFragment's annotated view fields to the views in a layout: the constructor looks
 * up each field's id in source, and unbind sets every field back to null.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.IndexAddressView;
import cn.lansabex.tms_huozhu.view.ScrollerHelperView;

import com.amap.api.maps.MapView;
import com.makeramen.roundedimageview.RoundedImageView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * Each findRequired call throws if its id is missing from source; the quoted field description
   * names the field in that error.
   */
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.AMapView, "field 'mMapView'", MapView.class);
    target.btnAddOrder = Utils.findRequiredView(source, R.id.btnAddOrder, "field 'btnAddOrder'");
    target.clBottomUserInfo = Utils.findRequiredViewAsType(source, R.id.clBottomUserInfo, "field 'clBottomUserInfo'", ScrollerHelperView.class);
    target.clTitleLayout = Utils.findRequiredViewAsType(source, R.id.clTitleLayout, "field 'clTitleLayout'", ScrollerHelperView.class);
    target.indexAddress = Utils.findRequiredViewAsType(source, R.id.indexAddress, "field 'indexAddress'", IndexAddressView.class);
    target.tvMapAddressName = Utils.findRequiredViewAsType(source, R.id.tvMapAddressName, "field 'tvMapAddressName'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'companyName'", TextView.class);
    target.organName = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'organName'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'imageView'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding does not keep the
    // fragment reachable.
    this.target = null;

    target.mMapView = null;
    target.btnAddOrder = null;
    target.clBottomUserInfo = null;
    target.clTitleLayout = null;
    target.indexAddress = null;
    target.tvMapAddressName = null;
    target.companyName = null;
    target.organName = null;
    target.imageView = null;
  }
}
