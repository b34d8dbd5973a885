package cn.lansabex.tms_huozhu.ui.login;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.LoginModel;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.TimeCount;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * Login screen with two modes over one phone field.
 * <ul>
 * <li>Password mode (the default): phone + password → POST login{username,password}. The link
 * below reads 忘记密码 and opens ForgetPwdActivity in its reset mode.</li>
 * <li>Code mode: getcode sends getCode{username,type:"login"} and starts a 60 s countdown; the
 * button then posts identifyLogin{username,code}. The link reads 注册账号 and opens
 * RegisterActivity, whose 去登录 link simply finishes back here.</li>
 * </ul>
 * iv_change_type switches the modes. A successful login stores the keys MeFragment's handOff
 * writes (user_id, mobile, id, token, role_id, is_manager), opens MainActivity and finishes; a
 * failed one stays here, AesCallBack having shown the server's message.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.img_pwd_visible)
    ImageView img_pwd_visible;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.phone_num)
    EditText phone_num;
    @BindView(R.id.normal_login)
    View normal_login;
    @BindView(R.id.verification_code)
    EditText verification_code;
    @BindView(R.id.et_pwd_login)
    EditText et_pwd_login;
    @BindView(R.id.iv_change_type)
    TextView iv_change_type;
    @BindView(R.id.tv_register_or_forgot_pwd)
    TextView tv_register_or_forgot_pwd;

    /**
     * True for phone + password, false for phone + SMS code.
     */
    private boolean isPwdMode = true;
    private boolean visible = false;
    TimeCount time;

    @Override
    public int getResId() {
        return R.layout.activity_login;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // The layout carries its own header; there is nothing to go back to from here.
        hideTitleBar();
        // The last account is offered again, e.g. after a 604 sent the user back here.
        String mobile = (String) SharedPreferencesUtil.getData(context, "mobile", "");
        if (!StringUtils.isEmpty(mobile)) {
            phone_num.setText(mobile);
            phone_num.setSelection(phone_num.getText().length());
        }
        EditUtils.injectClearAction(phone_num, (ImageView) findViewById(R.id.clear));
        // 60000 ms with a 1000 ms tick, as on the forgot-password screen. Started only after a
        // code was sent.
        time = new TimeCount(context, getcode, false, 60000, 1000);
        applyMode();

        img_pwd_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible) {
                    et_pwd_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_login.setSelection(et_pwd_login.getText().toString().length());
                    visible = false;
                    img_pwd_visible.setImageResource(R.drawable.icon_pwd_gone);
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

        iv_change_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPwdMode = !isPwdMode;
                applyMode();
            }
        });

        tv_register_or_forgot_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v))
                    return;
                if (isPwdMode) {
                    // No "from" extra: ForgetPwdActivity runs as reset and finishes back here.
                    startActivity(new Intent(context, ForgetPwdActivity.class));
                } else {
                    startActivity(new Intent(context, RegisterActivity.class));
                }
            }
        });

        getcode.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (!checkPhone()) {
                    return;
                }
                OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/getCode")
                        .params("username", phone_num.getText().toString())
                        .params("type", "login")
                        .execute(new AesCallBack<List<String>>(context, false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                onProgressStart();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                ToastUtils.showShort(context, "发送成功");
                                // After a failed send the button stays usable at once.
                                if (time != null) {
                                    time.start();
                                }
                                verification_code.requestFocus();
                            }
                        });
            }
        });

        normal_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v))
                    return;
                if (!checkPhone()) {
                    return;
                }
                if (isPwdMode) {
                    if (StringUtils.isEmpty(et_pwd_login.getText().toString())) {
                        ToastUtils.showShort(context, R.string.pwd_empty);
                        return;
                    }
                } else {
                    if (verification_code.getText().length() == 0) {
                        ToastUtils.showShort(context, R.string.code_empty);
                        return;
                    } else if (verification_code.getText().length() != 4) {
                        ToastUtils.showShort(context, R.string.code_error);
                        return;
                    }
                }
                AppUtils.hideKeyboard(v);
                login();
            }
        });
    }

    /**
     * Shows the password row or the code row and sets the two link texts to match the mode.
     */
    private void applyMode() {
        findViewById(R.id.ll_login_pwd).setVisibility(isPwdMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_login_code).setVisibility(isPwdMode ? View.GONE : View.VISIBLE);
        iv_change_type.setText(isPwdMode ? R.string.login_by_code : R.string.login_by_pwd);
        tv_register_or_forgot_pwd.setText(isPwdMode ? R.string.login_forgot_pwd : R.string.login_register);
    }

    private boolean checkPhone() {
        if (StringUtils.isEmpty(phone_num.getText().toString())) {
            ToastUtils.showShort(context, R.string.mobile_empty);
            return false;
        } else if (!StringUtils.isMobileNumber(phone_num.getText().toString())) {
            ToastUtils.showShort(context, R.string.mobile_error);
            return false;
        }
        return true;
    }

    private void login() {
        String username = phone_num.getText().toString();
        PostRequest<LoginModel> loginRequest;
        if (isPwdMode) {
            loginRequest = OkGo.<LoginModel>post("https://api.example/api/V1_0_6_3/login")
                    .params("username", username)
                    .params("password", et_pwd_login.getText().toString());
        } else {
            loginRequest = OkGo.<LoginModel>post("https://api.example/api/V1_0_6_3/identifyLogin")
                    .params("username", username)
                    .params("code", verification_code.getText().toString());
        }
        loginRequest.execute(new AesCallBack<LoginModel>(context, false) {
            @Override
            public void onStart(Request<LoginModel, ? extends Request> request) {
                super.onStart(request);
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<LoginModel> response) {
                super.onSuccess(response);
                LoginModel model = response.body();
                if (model == null || StringUtils.isEmpty(model.getToken())) {
                    ToastUtils.showShort(context, "登录失败，请重试");
                    return;
                }
                // The same keys, with the same values, as MeFragment's handOff.
                SharedPreferencesUtil.saveData(context, "user_id", model.getId());
                SharedPreferencesUtil.saveData(context, "mobile", model.getUsername());
                SharedPreferencesUtil.saveData(context, "id", model.getId());
                SharedPreferencesUtil.saveData(context, "token", model.getToken());
                SharedPreferencesUtil.saveData(context, "role_id", model.getRole_id());
                SharedPreferencesUtil.saveData(context, "is_manager", model.getIs_manager());
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel() stops the ticks; the timer would otherwise keep writing to getcode.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
