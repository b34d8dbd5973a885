/*
 * Looks up the activity's recycler and confirm button by id and assigns them to its fields,
 * failing if either view is missing or has the wrong type. unbind nulls both fields again.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class CarrierTransOrderAssignStep1Activity_ViewBinding implements Unbinder {
    private CarrierTransOrderAssignStep1Activity target;

    public CarrierTransOrderAssignStep1Activity_ViewBinding(CarrierTransOrderAssignStep1Activity target) {
        // Searches from the window's decor view, which holds the whole content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public CarrierTransOrderAssignStep1Activity_ViewBinding(CarrierTransOrderAssignStep1Activity target, View source) {
        this.target = target;

        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
        target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'mConfirmButton'", Button.class);
    }

    @Override
    public void unbind() {
        CarrierTransOrderAssignStep1Activity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mConfirmButton = null;
    }
}
