/*
 * Binds the picture screen's banner field to its view by id, and clears it again on unbind.
 */
package cn.lansabex.tms_huozhu.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class BigPicActivity_ViewBinding implements Unbinder {
    private cn.lansabex.tms_huozhu.base.BigPicActivity target;

    @UiThread
    public BigPicActivity_ViewBinding(cn.lansabex.tms_huozhu.base.BigPicActivity target) {
        // When only the activity is given, the window's decor view is the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BigPicActivity_ViewBinding(cn.lansabex.tms_huozhu.base.BigPicActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a banner.
        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.mConvenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        cn.lansabex.tms_huozhu.base.BigPicActivity target = this.target;
        // Calling unbind twice throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.convenientBanner = null;
    }
}
