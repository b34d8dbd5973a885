/*
 * Binds FragmentBaseInfo's two view fields by id from the inflated layout, failing at bind time if
 * either view is missing or has the wrong type. unbind clears both fields and throws if it is
 * called a second time.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentBaseInfo_ViewBinding implements Unbinder {
    private FragmentBaseInfo target;

    public FragmentBaseInfo_ViewBinding(FragmentBaseInfo target, View source) {
        this.target = target;

        target.baseRecycler = Utils.findRequiredViewAsType(source, R.id.baseRecycler, "field 'baseRecycler'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragmentBaseInfo target = this.target;
        // target is nulled after the first call, which is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseRecycler = null;
        target.mSmartRefresh = null;
    }
}
