/*
 * Connects SetPayPwdActivity's nine view fields to views in a layout and later releases them. The
 * one-argument constructor uses the activity window's decor view as the source. The two-argument
 * constructor looks up each id with Utils.findRequiredViewAsType, passing the field name for its
 * error when a view is absent or of the wrong type. unbind nulls every field and may succeed only
 * once.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class SetPayPwdActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private SetPayPwdActivity target;

    public SetPayPwdActivity_ViewBinding(SetPayPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetPayPwdActivity_ViewBinding(SetPayPwdActivity target, View source) {
        this.target = target;

        target.img_pwd_visible = Utils.findRequiredViewAsType(source, R.id.img_pwd_visible, "field 'img_pwd_visible'", ImageView.class);
        target.img_pwd_visible2 = Utils.findRequiredViewAsType(source, R.id.img_pwd_visible2, "field 'img_pwd_visible2'", ImageView.class);
        target.et_pwd_login = Utils.findRequiredViewAsType(source, R.id.et_pwd_login, "field 'et_pwd_login'", EditText.class);
        target.et_pwd_login2 = Utils.findRequiredViewAsType(source, R.id.et_pwd_login2, "field 'et_pwd_login2'", EditText.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
        target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", EditText.class);
        target.getcode = Utils.findRequiredViewAsType(source, R.id.getcode, "field 'getcode'", TextView.class);
        target.verification_code = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verification_code'", EditText.class);
        target.ll_phone_num = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'll_phone_num'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SetPayPwdActivity target = this.target;
        // A repeated call throws IllegalStateException instead of silently doing nothing, since
        // target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_pwd_visible = null;
        target.img_pwd_visible2 = null;
        target.et_pwd_login = null;
        target.et_pwd_login2 = null;
        target.tvNext = null;
        target.phone_num = null;
        target.getcode = null;
        target.verification_code = null;
        target.ll_phone_num = null;
    }
}
