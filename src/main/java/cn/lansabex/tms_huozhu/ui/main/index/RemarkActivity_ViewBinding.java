/*
 * Fills RemarkActivity's note edit text and character-count text view from the layout by id. It
 * searches the window decor view unless another root is given, and unbind nulls both fields and
 * throws if called again.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class RemarkActivity_ViewBinding implements Unbinder {
    private RemarkActivity target;

    public RemarkActivity_ViewBinding(RemarkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RemarkActivity_ViewBinding(RemarkActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view cannot be cast, and the
        // message names the field.
        target.etContentOrderNote = Utils.findRequiredViewAsType(source, R.id.et_content_order_note, "field 'etContentOrderNote'", EditText.class);
        target.tvFontCount = Utils.findRequiredViewAsType(source, R.id.tv_font_count, "field 'tvFontCount'", TextView.class);
    }

    @Override
    public void unbind() {
        RemarkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContentOrderNote = null;
        target.tvFontCount = null;
    }
}
