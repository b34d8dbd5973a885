/*
 * Binds the screen's tab layout, pager and filter icon fields to views found by id under a source
 * view, and clears them again on unbind.
 */
package cn.lansabex.tms_huozhu.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.liang.widget.JTabLayout;

public class BaseTabViewPagerWithChooseActivity_ViewBinding implements Unbinder {
    private cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity target;

    @UiThread
    public BaseTabViewPagerWithChooseActivity_ViewBinding(cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity target) {
        // When only the activity is given, the window's decor view is the source for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTabViewPagerWithChooseActivity_ViewBinding(cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, and names the field in the
        // message.
        target.orderTabLayout = Utils.findRequiredViewAsType(source, R.id.customerTab, "field 'orderTabLayout'", JTabLayout.class);
        target.orderViewPager = Utils.findRequiredViewAsType(source, R.id.orderViewPager, "field 'orderViewPager'", ViewPager.class);
        target.right_img = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'right_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderTabLayout = null;
        target.orderViewPager = null;
        target.right_img = null;
    }
}
