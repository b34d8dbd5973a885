/*
 * Binds the recycler and complete button of a SegmentOrderActivity to its fields through lookups
 * by view id, and clears those fields again on unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class SegmentOrderActivity_ViewBinding implements Unbinder {
    private SegmentOrderActivity target;

    @UiThread
    public SegmentOrderActivity_ViewBinding(SegmentOrderActivity target) {
        // The one-argument form searches the whole activity window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SegmentOrderActivity_ViewBinding(SegmentOrderActivity target, View source) {
        this.target = target;

        // A required lookup fails if the id is missing or the view has another type, so the layout
        // must contain both views.
        target.segmentRecycler = Utils.findRequiredViewAsType(source, R.id.segmentRecycler, "field 'segmentRecycler'", RecyclerView.class);
        target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btnComplete, "field 'btnComplete'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SegmentOrderActivity target = this.target;
        // Unbind works only once. A second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segmentRecycler = null;
        target.btnComplete = null;
    }
}
