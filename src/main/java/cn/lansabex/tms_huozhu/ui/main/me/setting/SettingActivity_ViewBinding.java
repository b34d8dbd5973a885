/*
 * Binds SettingActivity's rvSetting field to the RecyclerView with that id, taken from the
 * window's decor view by default. unbind clears the field again and throws if called a second
 * time.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.rvSetting = Utils.findRequiredViewAsType(source, R.id.rvSetting, "field 'rvSetting'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSetting = null;
    }
}
