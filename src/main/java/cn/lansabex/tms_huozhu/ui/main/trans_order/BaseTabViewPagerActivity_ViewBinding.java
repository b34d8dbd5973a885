/*
 * Binds the tab layout and view pager of BaseTabViewPagerActivity by id and clears them again in
 * unbind. The constructor looks up both views in the given source view and assigns them to the
 * activity's public fields. unbind nulls those fields and drops the target, so a second call
 * throws.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.MyViewPager;

import com.liang.widget.JTabLayout;

public class BaseTabViewPagerActivity_ViewBinding implements Unbinder {
  private BaseTabViewPagerActivity target;

  public BaseTabViewPagerActivity_ViewBinding(BaseTabViewPagerActivity target) {
    // Uses the window's decor view as the source for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BaseTabViewPagerActivity_ViewBinding(BaseTabViewPagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has a different type. The
    // quoted field name appears in that error message.
    target.orderTabLayout = Utils.findRequiredViewAsType(source, R.id.customerTab, "field 'orderTabLayout'", JTabLayout.class);
    target.orderViewPager = Utils.findRequiredViewAsType(source, R.id.orderViewPager, "field 'orderViewPager'", MyViewPager.class);
  }

  @Override
  public void unbind() {
    BaseTabViewPagerActivity target = this.target;
    // The target is cleared on the first call, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTabLayout = null;
    target.orderViewPager = null;
  }
}
