/*
 * Binds FeedBackDetailActivity's recycler view from a root view, by default the window's decor
 * view, and clears it on unbind. A second unbind throws IllegalStateException because the first
 * one sets target to null.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class FeedBackDetailActivity_ViewBinding implements Unbinder {
  private FeedBackDetailActivity target;

  public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target, View source) {
    this.target = target;

    // Throws if detailsRecycler is missing or is not a RecyclerView.
    target.detailsRecycler = Utils.findRequiredViewAsType(source, R.id.detailsRecycler, "field 'detailsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedBackDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsRecycler = null;
  }
}
