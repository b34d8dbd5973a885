/*
 * Binds the tab layout and pager views of an OrderGoodsImageActivity to its fields through lookups
 * by view id, and clears those fields again on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.liang.widget.JTabLayout;

public class OrderGoodsImageActivity_ViewBinding implements Unbinder {
    private OrderGoodsImageActivity target;

    @UiThread
    public OrderGoodsImageActivity_ViewBinding(OrderGoodsImageActivity target) {
        // The one-argument form searches the whole activity window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderGoodsImageActivity_ViewBinding(OrderGoodsImageActivity target, View source) {
        this.target = target;

        // A required lookup fails if the id is missing or the view has another type, so the layout
        // must contain both views.
        target.imgTabLayout = Utils.findRequiredViewAsType(source, R.id.imgTabLayout, "field 'imgTabLayout'", JTabLayout.class);
        target.imgViewPager = Utils.findRequiredViewAsType(source, R.id.imgViewPager, "field 'imgViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderGoodsImageActivity target = this.target;
        // Unbind works only once. A second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgTabLayout = null;
        target.imgViewPager = null;
    }
}
