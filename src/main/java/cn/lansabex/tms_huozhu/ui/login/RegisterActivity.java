/*
 * Shows the registration screen with two password boxes and a link that closes the screen. Each
 * box has an eye icon that switches its text between masked and plain. Each box keeps its own
 * visibility flag, so the two toggle independently. All listeners are attached in initView, which
 * relies on the ButterKnife-bound fields already being filled.
 */
package cn.lansabex.tms_huozhu.ui.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.img_pwd_visible)
    ImageView img_pwd_visible;
    @BindView(R.id.img_pwd_visible2)
    ImageView img_pwd_visible2;
    @BindView(R.id.et_pwd_login)
    EditText et_pwd_login;
    @BindView(R.id.et_pwd_login2)
    EditText et_pwd_login2;
    @BindView(R.id.tvToLogin)
    TextView tvToLogin;
    /**
     * True while the first password box shows plain text; it starts false to match a box that
     * starts masked.
     */
    private boolean visible = false;
    private boolean visible2 = false;

    @Override
    public int getResId() {
        return R.layout.activity_register;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // Clears the center text of the shared title bar for this screen.
        getCenter_txt().setText("");

        img_pwd_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shown password is masked again and the icon switches to the closed eye;
                // otherwise the text is unmasked and the open eye is shown.
                if (visible) {
                    et_pwd_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation moves the cursor, so it is put back after the
                    // last character.
                    et_pwd_login.setSelection(et_pwd_login.getText().toString().length());
                    visible = false;
                    img_pwd_visible.setImageResource(R.drawable.icon_pwd_gone);
                    // The keyboard is hidden only when masking, and only if it is currently up.
                    if (AppUtils.isSoftShowing(getActivity())) {
                        AppUtils.hideKeyboard(v);
                    }
                } else {
                    et_pwd_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_login.setSelection(et_pwd_login.getText().toString().length());
                    visible = true;
                    img_pwd_visible.setImageResource(R.drawable.icon_pwd_visible);
                }
            }
        });
        img_pwd_visible2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as above, driven by visible2 and acting only on the second box and
                // its icon.
                if (visible2) {
                    et_pwd_login2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_login2.setSelection(et_pwd_login2.getText().toString().length());
                    visible2 = false;
                    img_pwd_visible2.setImageResource(R.drawable.icon_pwd_gone);
                    if (AppUtils.isSoftShowing(getActivity())) {
                        AppUtils.hideKeyboard(v);
                    }
                } else {
                    et_pwd_login2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_login2.setSelection(et_pwd_login2.getText().toString().length());
                    visible2 = true;
                    img_pwd_visible2.setImageResource(R.drawable.icon_pwd_visible);
                }
            }
        });
        tvToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, returning to the activity beneath it.
                finish();
            }
        });
    }
}
