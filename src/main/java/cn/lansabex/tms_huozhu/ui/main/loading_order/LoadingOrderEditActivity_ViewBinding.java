/*
 * Butter Knife binding for the edit screen: it finds the recycler (under the transRecycler id) and
 * the edit button under a root view, assigns them to the activity's fields, and clears both on
 * unbind. It implements Unbinder directly rather than chaining to a base binding.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class LoadingOrderEditActivity_ViewBinding implements Unbinder {
    private LoadingOrderEditActivity target;

    public LoadingOrderEditActivity_ViewBinding(LoadingOrderEditActivity target) {
        // Uses the window's decor view as the search root when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    public LoadingOrderEditActivity_ViewBinding(LoadingOrderEditActivity target, View source) {
        this.target = target;

        // Each lookup fails with a descriptive error if the id is absent from the layout or has a
        // different type.
        target.orderAddRecycler = Utils.findRequiredViewAsType(source, R.id.transRecycler, "field 'orderAddRecycler'", RecyclerView.class);
        target.btnEditOrder = Utils.findRequiredViewAsType(source, R.id.btnEditOrder, "field 'btnEditOrder'", Button.class);
    }

    @Override
    public void unbind() {
        LoadingOrderEditActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderAddRecycler = null;
        target.btnEditOrder = null;
    }
}
