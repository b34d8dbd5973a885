/*
 * Binds the layout's recycler and button into the activity's fields. The one-argument constructor
 * uses the window's decor view as the source, and a required view that is missing fails there.
 * unbind clears the target and both fields, and a second call throws IllegalStateException.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class TransOrderEditActivity_ViewBinding implements Unbinder {
    private TransOrderEditActivity target;

    public TransOrderEditActivity_ViewBinding(TransOrderEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TransOrderEditActivity_ViewBinding(TransOrderEditActivity target, View source) {
        this.target = target;

        target.orderAddRecycler = Utils.findRequiredViewAsType(source, R.id.transRecycler, "field 'orderAddRecycler'", RecyclerView.class);
        target.btnEditOrder = Utils.findRequiredViewAsType(source, R.id.btnEditOrder, "field 'btnEditOrder'", Button.class);
    }

    @Override
    public void unbind() {
        TransOrderEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderAddRecycler = null;
        target.btnEditOrder = null;
    }
}
