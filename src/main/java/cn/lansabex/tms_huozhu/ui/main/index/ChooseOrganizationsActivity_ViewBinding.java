/*
 * Binds the four view fields of ChooseOrganizationsActivity by id, from the window's decor view or
 * from a given root, and clears them on unbind. A missing or mistyped view fails while the binding
 * is built, and a second unbind throws.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseOrganizationsActivity_ViewBinding implements Unbinder {
    private ChooseOrganizationsActivity target;

    public ChooseOrganizationsActivity_ViewBinding(ChooseOrganizationsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseOrganizationsActivity_ViewBinding(ChooseOrganizationsActivity target, View source) {
        this.target = target;

        // The ids and types here match the activity's @BindView fields, which are assigned
        // directly.
        target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tvCancelSearch,
                "field 'tvCancelSearch'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh,
                "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'",
                EditText.class);
    }

    @Override
    public void unbind() {
        ChooseOrganizationsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so the check above catches any later
        // call.
        this.target = null;

        target.tvCancelSearch = null;
        target.mRecyclerView = null;
        target.mSmartRefresh = null;
        target.etSearch = null;
    }
}
