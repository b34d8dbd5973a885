/*
 * Binds MessageListActivity's four annotated views from a root view, and unbind clears them again
 * so the activity no longer holds those views.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

import com.liang.widget.JTabLayout;

public class MessageListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind; a second unbind then hits the check below and throws.
   */
  private MessageListActivity target;

  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or the view has another type, so
    // the layout must keep these ids and types.
    target.msgTab = Utils.findRequiredViewAsType(source, R.id.msgJTabLayout, "field 'msgTab'", JTabLayout.class);
    target.msgViewPager = Utils.findRequiredViewAsType(source, R.id.msgViewPager, "field 'msgViewPager'", ViewPager.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.llOpenNotification = Utils.findRequiredViewAsType(source, R.id.llOpenNotification, "field 'llOpenNotification'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is rejected.
    this.target = null;

    target.msgTab = null;
    target.msgViewPager = null;
    target.ivClose = null;
    target.llOpenNotification = null;
  }
}
