/*
 * Connects SettingFontSizeActivity's five view fields to the views with matching ids, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * and the two-argument form searches the root view it is given.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class SettingFontSizeActivity_ViewBinding implements Unbinder {
  private SettingFontSizeActivity target;

  public SettingFontSizeActivity_ViewBinding(SettingFontSizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingFontSizeActivity_ViewBinding(SettingFontSizeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, throws with the field
    // named in the message.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", TextView.class);
    target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", TextView.class);
    target.middle = Utils.findRequiredViewAsType(source, R.id.middle, "field 'middle'", TextView.class);
    target.big = Utils.findRequiredViewAsType(source, R.id.big, "field 'big'", TextView.class);
  }

  /**
   * Can run only once: the target reference is dropped first, so a second call finds it null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SettingFontSizeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.seekBar = null;
    target.tvFont = null;
    target.normal = null;
    target.middle = null;
    target.big = null;
  }
}
