/*
 * Binds the fragment's four annotated view fields to views found in the given source view by ID.
 * Utils.findRequiredView and findRequiredViewAsType fail when a view is missing or has the wrong
 * type. unbind clears the fields again so the views can be released.
 */
package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.liang.widget.JTabLayout;

public class CustomerFragment_ViewBinding implements Unbinder {
  private CustomerFragment target;

  public CustomerFragment_ViewBinding(CustomerFragment target, View source) {
    this.target = target;

    target.customerTab = Utils.findRequiredViewAsType(source, R.id.customerTab, "field 'customerTab'", JTabLayout.class);
    target.customerViewPager = Utils.findRequiredViewAsType(source, R.id.customerViewPager, "field 'customerViewPager'", ViewPager.class);
    target.ivAddCustomer = Utils.findRequiredView(source, R.id.ivAddCustomer, "field 'ivAddCustomer'");
    target.choose = Utils.findRequiredViewAsType(source, R.id.choose, "field 'choose'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerTab = null;
    target.customerViewPager = null;
    target.ivAddCustomer = null;
    target.choose = null;
  }
}
