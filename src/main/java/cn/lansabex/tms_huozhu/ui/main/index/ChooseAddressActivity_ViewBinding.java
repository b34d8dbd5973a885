/*
 * Binds ChooseAddressActivity's view fields to views in its layout by id and clears them on
 * unbind, following ButterKnife's Unbinder contract. The one-argument constructor searches the
 * activity window's decor view; the two-argument one searches any given root. Each lookup is
 * required, so a missing id or a view of another type fails while the binding is built, and the
 * quoted field name shows in the error. unbind nulls every field that was set and can run only
 * once.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.amap.api.maps.MapView;

public class ChooseAddressActivity_ViewBinding implements Unbinder {
    private ChooseAddressActivity target;

    public ChooseAddressActivity_ViewBinding(ChooseAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Assigns the activity's fields directly, so they must be visible from this package.
     */
    public ChooseAddressActivity_ViewBinding(ChooseAddressActivity target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.AMapView, "field 'mMapView'",
                MapView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'",
                TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'",
                EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'",
                EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'",
                EditText.class);
        target.tvMapAddressName = Utils.findRequiredViewAsType(source, R.id.tvMapAddressName,
                "field 'tvMapAddressName'", TextView.class);
        target.ivName = Utils.findRequiredViewAsType(source, R.id.ivName, "field 'ivName'",
                ImageView.class);
        target.gpSettleType = Utils.findRequiredViewAsType(source, R.id.gpSettleType, "field 'gpSettleType'",
                Group.class);
        target.tvSettleType = Utils.findRequiredViewAsType(source, R.id.tvSettleType, "field 'tvSettleType'",
                TextView.class);
        // These two are bound as plain View, so only their presence is checked, not their type.
        target.myLocation = Utils.findRequiredView(source, R.id.my_location, "field 'myLocation'");
        target.ivLocation = Utils.findRequiredView(source, R.id.ivLocation, "field 'ivLocation'");
    }

    @Override
    public void unbind() {
        ChooseAddressActivity target = this.target;
        // A second unbind fails here rather than nulling the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped before the fields are cleared, so this binding no longer holds the activity.
        this.target = null;

        target.mMapView = null;
        target.tvName = null;
        target.etName = null;
        target.etMobile = null;
        target.etAddress = null;
        target.tvMapAddressName = null;
        target.ivName = null;
        target.gpSettleType = null;
        target.tvSettleType = null;
        target.myLocation = null;
        target.ivLocation = null;
    }
}
