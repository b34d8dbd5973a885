/*
 * Binds MyFeedBackActivity's tab layout, pager and title-bar filter icon from a root view, and
 * nulls them on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.liang.widget.JTabLayout;

public class MyFeedBackActivity_ViewBinding implements Unbinder {
    private MyFeedBackActivity target;

    public MyFeedBackActivity_ViewBinding(MyFeedBackActivity target) {
        // The decor view is the root, so binding must come after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public MyFeedBackActivity_ViewBinding(MyFeedBackActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from the root or the view has
        // another type.
        target.orderlistTabLayout = Utils.findRequiredViewAsType(source, R.id.allOrder_tabLayout, "field 'orderlistTabLayout'", JTabLayout.class);
        target.orderlistViewpager = Utils.findRequiredViewAsType(source, R.id.allOrder_viewpager, "field 'orderlistViewpager'", ViewPager.class);
        target.choose = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'choose'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyFeedBackActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderlistTabLayout = null;
        target.orderlistViewpager = null;
        target.choose = null;
    }
}
