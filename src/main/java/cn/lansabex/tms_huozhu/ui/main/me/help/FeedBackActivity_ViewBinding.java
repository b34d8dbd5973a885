/*
 * Binds FeedBackActivity's annotated fields to views found under a root view and routes taps on
 * submit to onViewClicked; unbind releases them. The one-argument constructor uses the window's
 * decor view as root. Unbinding works once, and a second call throws IllegalStateException.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View feedSubmitView;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.etContentFeed = Utils.findRequiredViewAsType(source, R.id.et_content_feed, "field 'etContentFeed'", EditText.class);
    target.etMobileFeed = Utils.findRequiredViewAsType(source, R.id.et_mobile_feed, "field 'etMobileFeed'", EditText.class);
    // Throws if the view is missing; the message names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.feed_submit, "field 'feedSubmit' and method 'onViewClicked'");
    target.feedSubmit = Utils.castView(view, R.id.feed_submit, "field 'feedSubmit'", TextView.class);
    feedSubmitView = view;
    // The debouncing listener drops taps that follow another in quick succession before passing
    // the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.etContentFeed = null;
    target.etMobileFeed = null;
    target.feedSubmit = null;
    target.countTv = null;

    feedSubmitView.setOnClickListener(null);
    feedSubmitView = null;
  }
}
