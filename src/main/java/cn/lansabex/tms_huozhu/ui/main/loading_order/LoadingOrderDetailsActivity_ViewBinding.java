/*
 * Butter Knife binding that finds the details screen's loadingButtons view under a root view and
 * clears it again on unbind, chaining to the base pager binding for the inherited views.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;

import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.ui.main.trans_order.BaseTabViewPagerActivity_ViewBinding;
import cn.lansabex.tms_huozhu.view.LoadingOrderButtons;

public class LoadingOrderDetailsActivity_ViewBinding extends BaseTabViewPagerActivity_ViewBinding {
    private LoadingOrderDetailsActivity target;

    public LoadingOrderDetailsActivity_ViewBinding(LoadingOrderDetailsActivity target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LoadingOrderDetailsActivity_ViewBinding(LoadingOrderDetailsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.loadingButtons = Utils.findRequiredViewAsType(source, R.id.loadingButtons, "field 'loadingButtons'", LoadingOrderButtons.class);
    }

    @Override
    public void unbind() {
        LoadingOrderDetailsActivity target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingButtons = null;

        // The subclass field is cleared first, then the base binding clears the inherited views.
        super.unbind();
    }
}
