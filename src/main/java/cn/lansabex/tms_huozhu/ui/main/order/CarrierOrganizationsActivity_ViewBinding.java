/*
 * Connects CarrierOrganizationsActivity's cancel text, recycler view, refresh layout and search
 * box fields to the views with the same ids, and clears them on unbind. When no explicit root is
 * given, the activity window's decor view is searched.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarrierOrganizationsActivity_ViewBinding implements Unbinder {
  private CarrierOrganizationsActivity target;

  public CarrierOrganizationsActivity_ViewBinding(CarrierOrganizationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarrierOrganizationsActivity_ViewBinding(CarrierOrganizationsActivity target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a missing or mismatched view throws with the
    // field named, and the layout must contain all four ids.
    target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tvCancelSearch, "field 'tvCancelSearch'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.mSmartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  /**
   * Nulls all four fields once. A second call throws because the target was already cleared.
   */
  @Override
  public void unbind() {
    CarrierOrganizationsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvCancelSearch = null;
    target.mRecyclerView = null;
    target.mSmartRefresh = null;
    target.etSearch = null;
  }
}
