/*
 * Binds HelpCenterActivity's five annotated views from a root view and clears them again on
 * unbind.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class HelpCenterActivity_ViewBinding implements Unbinder {
    private HelpCenterActivity target;

    /**
     * Uses the window's decor view as the root, so binding must happen after the content view is
     * set.
     */
    public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the root; the string names the field in
        // that error.
        target.floating_ll = Utils.findRequiredView(source, R.id.floating_ll, "field 'floating_ll'");
        target.bannerRecycler = Utils.findRequiredViewAsType(source, R.id.bannerRecycler, "field 'bannerRecycler'", RecyclerView.class);
        target.questionRecycler = Utils.findRequiredViewAsType(source, R.id.questionRecycler, "field 'questionRecycler'", RecyclerView.class);
        target.etSearchQa = Utils.findRequiredViewAsType(source, R.id.etSearchQa, "field 'etSearchQa'", EditText.class);
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.ivDel, "field 'ivDel'", ImageView.class);
    }

    @Override
    public void unbind() {
        HelpCenterActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.floating_ll = null;
        target.bannerRecycler = null;
        target.questionRecycler = null;
        target.etSearchQa = null;
        target.ivDel = null;
    }
}
