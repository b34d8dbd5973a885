/*
 * Binds OrderAddGoodSheetActivity's one recycler view field to the view with id sheetRecycler. The
 * view is found under the given source or, by default, the window decor view, and unbind sets the
 * field back to null and refuses to run twice.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class OrderAddGoodSheetActivity_ViewBinding implements Unbinder {
    private OrderAddGoodSheetActivity target;

    public OrderAddGoodSheetActivity_ViewBinding(OrderAddGoodSheetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderAddGoodSheetActivity_ViewBinding(OrderAddGoodSheetActivity target, View source) {
        this.target = target;

        target.sheetRecycler = Utils.findRequiredViewAsType(source, R.id.sheetRecycler, "field 'sheetRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderAddGoodSheetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail fast.
        this.target = null;

        target.sheetRecycler = null;
    }
}
