/*
 * Fills MsgFragment's list and refresh-layout fields from the fragment's root view, and unbind
 * nulls them; a second unbind throws.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    // Both ids must exist in the fragment layout with these view types, or the lookup throws.
    target.messageRecycler = Utils.findRequiredViewAsType(source, R.id.msgRecycler, "field 'messageRecycler'", RecyclerView.class);
    target.refreshMessage = Utils.findRequiredViewAsType(source, R.id.msgRefresh, "field 'refreshMessage'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the null check above rejects any later unbind.
    this.target = null;

    target.messageRecycler = null;
    target.refreshMessage = null;
  }
}
