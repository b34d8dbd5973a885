/*
 * Connects FragmentGoodsInfo to its layout. The constructor finds the recycler and the refresh
 * layout by id in the given root view and writes them into the fragment's fields, failing if
 * either is absent or of another type. unbind nulls those fields and drops the fragment reference;
 * calling unbind a second time throws IllegalStateException.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentGoodsInfo_ViewBinding implements Unbinder {
    private FragmentGoodsInfo target;

    public FragmentGoodsInfo_ViewBinding(FragmentGoodsInfo target, View source) {
        this.target = target;

        target.otherRecycler = Utils.findRequiredViewAsType(source, R.id.otherRecycler, "field 'otherRecycler'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragmentGoodsInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.otherRecycler = null;
        target.mSmartRefresh = null;
    }
}
