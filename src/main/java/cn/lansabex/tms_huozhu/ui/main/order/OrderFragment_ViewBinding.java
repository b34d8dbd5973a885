/*
 * Connects OrderFragment to its layout. The constructor finds the tab layout, view pager and
 * filter icon by id in the given root and assigns them to the fragment's fields, failing on a
 * missing view or a wrong type; unbind clears the three fields.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.liang.widget.JTabLayout;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    target.orderTabLayout = Utils.findRequiredViewAsType(source, R.id.orderTabLayout, "field 'orderTabLayout'", JTabLayout.class);
    target.orderViewPager = Utils.findRequiredViewAsType(source, R.id.orderViewPager, "field 'orderViewPager'", ViewPager.class);
    target.choose = Utils.findRequiredViewAsType(source, R.id.choose, "field 'choose'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // Clearing target first means a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTabLayout = null;
    target.orderViewPager = null;
    target.choose = null;
  }
}
