/*
 * Connects OrderAddActivity to its views. The constructors find the order recycler view and the
 * add-order text view by id, cast them to the field types and store them on the activity, and
 * unbind sets both back to null. Leaving out the source view means the window's decor view is
 * searched.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class OrderAddActivity_ViewBinding implements Unbinder {
    private OrderAddActivity target;

    public OrderAddActivity_ViewBinding(OrderAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderAddActivity_ViewBinding(OrderAddActivity target, View source) {
        this.target = target;

        // Throws if either id is missing from the layout or the view found has another type.
        target.orderAddRecycler = Utils.findRequiredViewAsType(source, R.id.orderAddRecycler, "field 'orderAddRecycler'", RecyclerView.class);
        target.btnAddOrder = Utils.findRequiredViewAsType(source, R.id.btnAddOrder, "field 'btnAddOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderAddRecycler = null;
        target.btnAddOrder = null;
    }
}
