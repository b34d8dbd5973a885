/*
 * Binds FragmentBalanceInfo's two views: the constructor finds each id in the source view,
 * requires a view of the expected type, and assigns it to the fragment's field. unbind sets those
 * fields and the stored target to null, so calling unbind a second time throws
 * IllegalStateException.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentBalanceInfo_ViewBinding implements Unbinder {
    private FragmentBalanceInfo target;

    public FragmentBalanceInfo_ViewBinding(FragmentBalanceInfo target, View source) {
        this.target = target;

        target.balanceRecycler = Utils.findRequiredViewAsType(source, R.id.balanceRecycler, "field 'balanceRecycler'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragmentBalanceInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.balanceRecycler = null;
        target.mSmartRefresh = null;
    }
}
