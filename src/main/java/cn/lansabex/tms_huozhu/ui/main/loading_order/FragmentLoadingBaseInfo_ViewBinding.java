/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields from the inflated view by id,
 * failing if either is missing or of another type; unbind nulls both fields.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentLoadingBaseInfo_ViewBinding implements Unbinder {
    private FragmentLoadingBaseInfo target;

    public FragmentLoadingBaseInfo_ViewBinding(FragmentLoadingBaseInfo target, View source) {
        this.target = target;

        target.baseRecycler = Utils.findRequiredViewAsType(source, R.id.baseRecycler, "field 'baseRecycler'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragmentLoadingBaseInfo target = this.target;
        // The target is nulled after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the fragment.
        this.target = null;

        target.baseRecycler = null;
        target.mSmartRefresh = null;
    }
}
