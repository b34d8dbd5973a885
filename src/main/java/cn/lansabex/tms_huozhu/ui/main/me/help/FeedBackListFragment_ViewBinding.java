/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout by id from the given root view when
 * constructed, and unbind clears both fields and drops the fragment reference.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedBackListFragment_ViewBinding implements Unbinder {
    private FeedBackListFragment target;

    public FeedBackListFragment_ViewBinding(FeedBackListFragment target, View source) {
        this.target = target;

        target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_orderlist, "field 'rvMessage'", RecyclerView.class);
        target.rfMessage = Utils.findRequiredViewAsType(source, R.id.rf_orderlist, "field 'rfMessage'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FeedBackListFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMessage = null;
        target.rfMessage = null;
    }
}
