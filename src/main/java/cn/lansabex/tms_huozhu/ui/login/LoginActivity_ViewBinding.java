/*
 * Binds the login screen's widgets onto the fields of a LoginActivity and clears them again, using
 * ButterKnife's lookup helpers. A binding is made for one activity, against either its window's
 * decor view or a root view that is passed in, and it fills each field from that root. It can be
 * unbound only once, because a second unbind call throws.
 */
package cn.lansabex.tms_huozhu.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Searches the whole window, so the activity's content view must already be set before this
     * runs.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the root or the view has the wrong class, so
        // a layout change breaks binding at once instead of leaving a null field.
        target.img_pwd_visible = Utils.findRequiredViewAsType(source, R.id.img_pwd_visible, "field 'img_pwd_visible'", ImageView.class);
        target.getcode = Utils.findRequiredViewAsType(source, R.id.getcode, "field 'getcode'", TextView.class);
        target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", EditText.class);
        target.normal_login = Utils.findRequiredView(source, R.id.normal_login, "field 'normal_login'");
        target.verification_code = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verification_code'", EditText.class);
        target.et_pwd_login = Utils.findRequiredViewAsType(source, R.id.et_pwd_login, "field 'et_pwd_login'", EditText.class);
        target.iv_change_type = Utils.findRequiredViewAsType(source, R.id.iv_change_type, "field 'iv_change_type'", TextView.class);
        target.tv_register_or_forgot_pwd = Utils.findRequiredViewAsType(source, R.id.tv_register_or_forgot_pwd, "field 'tv_register_or_forgot_pwd'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_pwd_visible = null;
        target.getcode = null;
        target.phone_num = null;
        target.normal_login = null;
        target.verification_code = null;
        target.et_pwd_login = null;
        target.iv_change_type = null;
        target.tv_register_or_forgot_pwd = null;
    }
}
