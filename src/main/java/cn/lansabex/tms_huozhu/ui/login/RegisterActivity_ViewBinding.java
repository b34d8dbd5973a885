/*
 * Binds the registration screen's two password boxes, their two eye icons and the back-to-login
 * link onto a RegisterActivity, and clears them on unbind. Construction fills every field from the
 * given root or from the window's decor view. Unbind may run only once.
 */
package cn.lansabex.tms_huozhu.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.tms_huozhu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // A missing id or a wrong widget class makes construction throw instead of leaving a null
        // field.
        target.img_pwd_visible = Utils.findRequiredViewAsType(source, R.id.img_pwd_visible, "field 'img_pwd_visible'", ImageView.class);
        target.img_pwd_visible2 = Utils.findRequiredViewAsType(source, R.id.img_pwd_visible2, "field 'img_pwd_visible2'", ImageView.class);
        target.et_pwd_login = Utils.findRequiredViewAsType(source, R.id.et_pwd_login, "field 'et_pwd_login'", EditText.class);
        target.et_pwd_login2 = Utils.findRequiredViewAsType(source, R.id.et_pwd_login2, "field 'et_pwd_login2'", EditText.class);
        target.tvToLogin = Utils.findRequiredViewAsType(source, R.id.tvToLogin, "field 'tvToLogin'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind hit the exception above.
        this.target = null;

        target.img_pwd_visible = null;
        target.img_pwd_visible2 = null;
        target.et_pwd_login = null;
        target.et_pwd_login2 = null;
        target.tvToLogin = null;
    }
}
