/*
 * Binds NormalSettingActivity's checkbox and cache label, and sends taps on four rows to
 * onViewClicked. The binding keeps a reference to each row, so unbind can detach its listener.
 * Lookups are the required variants, so a missing or wrongly typed id throws at construction.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class NormalSettingActivity_ViewBinding implements Unbinder {
  private NormalSettingActivity target;

  /**
   * These four references exist only so unbind can reach the views whose listeners it has to
   * remove.
   */
  private View viewSettingNotify;

  private View viewSettingFontSize;

  private View viewSettingShare;

  private View viewSettingCache;

  public NormalSettingActivity_ViewBinding(NormalSettingActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NormalSettingActivity_ViewBinding(final NormalSettingActivity target, View source) {
    this.target = target;

    View view;
    target.setting_play_sound = Utils.findRequiredViewAsType(source, R.id.setting_play_sound, "field 'setting_play_sound'", CheckBox.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tvCache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_notify, "method 'onViewClicked'");
    viewSettingNotify = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the current one has been
    // handled. It passes the clicked view on, so onViewClicked can pick its branch by id, and that
    // method adds its own AntiShake check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_font_size, "method 'onViewClicked'");
    viewSettingFontSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_share, "method 'onViewClicked'");
    viewSettingShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_cache, "method 'onViewClicked'");
    viewSettingCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NormalSettingActivity target = this.target;
    // A second unbind throws, because target is nulled before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_play_sound = null;
    target.tvCache = null;

    // Each row's listener is removed before its reference is dropped, so a later tap no longer
    // reaches the activity.
    viewSettingNotify.setOnClickListener(null);
    viewSettingNotify = null;
    viewSettingFontSize.setOnClickListener(null);
    viewSettingFontSize = null;
    viewSettingShare.setOnClickListener(null);
    viewSettingShare = null;
    viewSettingCache.setOnClickListener(null);
    viewSettingCache = null;
  }
}
