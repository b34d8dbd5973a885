/*
 * Runs a two-step password screen: step one takes a mobile number and a 4-digit SMS code, step two
 * takes a new password typed twice. The getcode button posts a code request and, on success,
 * starts a 60-second countdown on itself. The single tvNext button first posts checkCode; on
 * success it hides the step1 group, shows step2, relabels itself and clears isOnNext, so later
 * taps validate and submit the password instead. The `from` intent extra picks the mode: "setting"
 * pre-fills and locks the stored mobile number, submits to editPassWord and sends the user to
 * login. Any other mode submits to repwd and closes the screen. Every request shows progress in
 * onStart and hides it in onFinish.
 */
package cn.lansabex.tms_huozhu.ui.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.TimeCount;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.List;

public class ForgetPwdActivity extends BaseActivity {

    /**
     * Intent extra key for the mode; the value "setting" selects change-password mode, and a
     * missing extra falls back to "reset".
     */
    public static final String FROM = "from";
    @BindView(R.id.img_pwd_visible)
    ImageView img_pwd_visible;
    @BindView(R.id.img_pwd_visible2)
    ImageView img_pwd_visible2;
    @BindView(R.id.et_pwd_login)
    EditText et_pwd_login;
    @BindView(R.id.et_pwd_login2)
    EditText et_pwd_login2;
    @BindView(R.id.tvNext)
    TextView tvNext;

    @BindView(R.id.phone_num)
    EditText phone_num;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.verification_code)
    EditText verification_code;
    @BindView(R.id.ll_phone_num)
    LinearLayout ll_phone_num;

    /**
     * True while step one is shown. It is set to false only after checkCode succeeds and is never
     * set back, so from then on tvNext always runs the submit branch.
     */
    boolean isOnNext = true;
    /**
     * Countdown bound to getcode; created in initView, started only after a successful code send,
     * and cancelled and cleared in onDestroy.
     */
    TimeCount time;
    /**
     * Tracks whether the first password field shows plain text; it starts false, matching a masked
     * field. visible2 does the same for the confirmation field.
     */
    private boolean visible = false;
    private boolean visible2 = false;
    private String from = "reset";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's window; they stay null before this call.
        ButterKnife.bind(this);
    }

    @Override
    public int getResId() {
        // The layout must contain the step1 and step2 groups and the clear icons that initView
        // looks up by id.
        return R.layout.activity_forget_pwd;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; every request below is issued directly from this activity.
        return null;
    }

    @Override
    public void initView() {
        showTitleDivider();
        // The mode is read again on every initView call, so an absent extra always resets it to
        // "reset".
        if (getIntent().hasExtra(FROM)) {
            from = getIntent().getStringExtra(FROM);
        } else {
            from = "reset";
        }
        // Constant-first equals keeps this check from throwing if the extra holds null.
        if ("setting".equals(from)) {
            getCenter_txt().setText("修改登录密码");
            // In change mode the number comes from the "mobile" preference (default ""), and the
            // field is disabled so codes always go to the stored number.
            String mobile = (String) SharedPreferencesUtil.getData(context, "mobile", "");
            phone_num.setText(mobile);
            phone_num.setEnabled(false);
            phone_num.setTextColor(getResources().getColor(R.color.color15));
        } else {
            getCenter_txt().setText("找回密码");
        }
        // 60000 ms total with 1000 ms ticks gives a 60-tick countdown on getcode.
        time = new TimeCount(context, getcode, false, 60000, 1000);
        img_pwd_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips between masked and plain text. setSelection moves the cursor back
                // to the end of the text after the transformation is swapped.
                if (visible) {
                    et_pwd_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_login.setSelection(et_pwd_login.getText().toString().length());
                    visible = false;
                    img_pwd_visible.setImageResource(R.drawable.icon_pwd_gone);
                    // The keyboard is hidden only when switching back to masked, and only if it is
                    // currently showing.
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
        // Same toggle for the confirmation field, tracked by visible2.
        img_pwd_visible2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Checks run in order, so an empty field shows only mobile_empty and a malformed number
        // shows only mobile_error; no request is sent in either case.
        getcode.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringUtils.isEmpty(phone_num.getText().toString())) {
                    ToastUtils.showShort(context, R.string.mobile_empty);
                } else if (!StringUtils.isMobileNumber(phone_num.getText().toString())) {
                    ToastUtils.showShort(context, R.string.mobile_error);
                } else {
                    // Both modes post the same username and type "repwd" to getCode with the same
                    // callbacks.
                    if (from.equals("setting")) {
                        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/getCode")
                                .params("username", phone_num.getText().toString())
                                .params("type", "repwd")
                                .execute(new AesCallBack<List<String>>(context, false) {
                                    @Override
                                    public void onStart(Request<List<String>, ? extends Request> request) {
                                        super.onStart(request);
                                        // onProgressStart here pairs with onProgressEnd in
                                        // onFinish, which runs after both success and error.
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
                                        // The countdown starts only on success, so a failed send
                                        // leaves getcode free to be tapped again.
                                        time.start();
                                        if (from.equals("setting")) {
                                            UmengUtils.onEvent("Modifyloginpasswordandsendverificationcode_click", "passwordverificationcode_status", "发送成功");
                                        } else {
                                            UmengUtils.onEvent("Forgetpasswordandsendverificationcode_click", "Forgotpasswordverificationcode_status", "发送成功");

                                        }

                                    }

                                    @Override
                                    public void onError(Response<List<String>> response) {
                                        // On failure only an analytics event is recorded here; the
                                        // countdown is not started.
                                        super.onError(response);
                                        if (from.equals("setting")) {
                                            UmengUtils.onEvent("Modifyloginpasswordandsendverificationcode_click", "passwordverificationcode_status", "发送失败");
                                        } else {
                                            UmengUtils.onEvent("Forgetpasswordandsendverificationcode_click", "Forgotpasswordverificationcode_status", "发送失败");

                                        }


                                    }
                                });
                    } else {
                        // Reset-mode request; the number comes from user input, checked just
                        // above.
                        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/getCode")
                                .params("username", phone_num.getText().toString())
                                .params("type", "repwd")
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
                                        time.start();
                                        if (from.equals("setting")) {
                                            UmengUtils.onEvent("Modifyloginpasswordandsendverificationcode_click", "passwordverificationcode_status", "发送成功");
                                        } else {
                                            UmengUtils.onEvent("Forgetpasswordandsendverificationcode_click", "Forgotpasswordverificationcode_status", "发送成功");

                                        }

                                    }

                                    @Override
                                    public void onError(Response<List<String>> response) {
                                        super.onError(response);
                                        if (from.equals("setting")) {
                                            UmengUtils.onEvent("Modifyloginpasswordandsendverificationcode_click", "passwordverificationcode_status", "发送失败");
                                        } else {
                                            UmengUtils.onEvent("Forgetpasswordandsendverificationcode_click", "Forgotpasswordverificationcode_status", "发送失败");

                                        }


                                    }
                                });
                    }

                }
            }
        });
        // Each edit field is paired with its clear icon, found by id in the layout.
        EditUtils.injectClearAction(phone_num, (ImageView) findViewById(R.id.clear));
        EditUtils.injectClearAction(et_pwd_login, (ImageView) findViewById(R.id.clearPwd));
        EditUtils.injectClearAction(et_pwd_login2, (ImageView) findViewById(R.id.clearPwd2));
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If AntiShake.check reports the tap as a repeat, it is dropped before any
                // validation.
                if (AntiShake.check(v))
                    return;
                // This one button serves both steps; isOnNext chooses which.
                if (isOnNext) {
                    if (StringUtils.isEmpty(phone_num.getText().toString())) {
                        ToastUtils.showShort(context, R.string.mobile_empty);
                    } else if (!StringUtils.isMobileNumber(phone_num.getText().toString())) {
                        ToastUtils.showShort(context, R.string.mobile_error);
                    } else if (verification_code.getText().length() == 0) {
                        ToastUtils.showShort(context, R.string.code_empty);
                    } else if (verification_code.getText().length() != 4) {
                        ToastUtils.showShort(context, R.string.code_error);
                    } else {
                        if (from.equals("setting")) {
                            UmengUtils.onEvent("Modifyloginpasswordnext_click");
                        } else {
                            UmengUtils.onEvent("Forgetyourpasswordnext_click");
                        }
                        // Analytics fire before the request is sent, so they count taps that pass
                        // validation, not server successes.
                        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/checkCode")
                                .params("type", "repwd")
                                .params("username", phone_num.getText().toString())
                                .params("code", verification_code.getText().toString())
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
                                        // Only on success does the screen swap groups; the phone
                                        // and code fields stay filled and are sent again at
                                        // submit.
                                        findViewById(R.id.step1).setVisibility(View.GONE);
                                        findViewById(R.id.step2).setVisibility(View.VISIBLE);
                                        tvNext.setText("提交");
                                        isOnNext = false;
                                    }


                                });

                    }
                } else {
                    // The rules run in order and the first failure wins. For example, "abc" stops
                    // at pwd_min because 3 < 6, before the isNumeric, isChar and Chinese-text
                    // checks run.
                    if (StringUtils.isEmpty(et_pwd_login.getText().toString())) {
                        ToastUtils.showShort(context, R.string.pwd_empty);
                    } else if (et_pwd_login.getText().length() < 6) {
                        ToastUtils.showShort(context, R.string.pwd_min);
                    } else if (AppUtils.isNumeric(et_pwd_login.getText().toString())) {
                        ToastUtils.showShort(context, R.string.pwd_error);
                    } else if (AppUtils.isChar(et_pwd_login.getText().toString())) {
                        ToastUtils.showShort(context, R.string.pwd_error);
                    } else if (AppUtils.containChinese(et_pwd_login.getText().toString())) {
                        ToastUtils.showShort(context, R.string.pwd_error);
                    } else if (StringUtils.isEmpty(et_pwd_login2.getText().toString())) {
                        ToastUtils.showShort(context, R.string.pwd_2_empty);
                    } else if (!et_pwd_login.getText().toString().equals(et_pwd_login2.getText().toString())) {
                        ToastUtils.showShort(context, R.string.pwd_not_equal);
                    } else {
                        // The submit sends the phone number and the code already checked in step
                        // one, together with both password fields.
                        HttpParams params = new HttpParams();
                        params.put("username", phone_num.getText().toString());
                        params.put("code", verification_code.getText().toString());
                        params.put("pwd", et_pwd_login.getText().toString());
                        params.put("repwd", et_pwd_login2.getText().toString());
                        // Starts with the reset endpoint; change mode replaces it with
                        // editPassWord before the request is built.
                        String url = "https://api.example/api/V1_0_6_3/repwd";
                        if (from.equals("setting")) {              //如果从用修改入口进入，则走修改接口
                            UmengUtils.onEvent("Modifyloginpasswordsubmit_click");
                            url = "https://api.example/api/V1_0_6_3/editPassWord";
                        } else {
                            UmengUtils.onEvent("Forgetpasswordsubmission_click");
                        }
                        OkGo.<List<String>>post(url)
                                .params(params)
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
                                        // Change mode routes to login through
                                        // AppUtils.intentLogin, and reset mode just closes this
                                        // screen; both show the same toast.
                                        if (from.equals("setting")) {
                                            AppUtils.intentLogin(context);
                                            ToastUtils.showShort(context, "密码修改成功，请重新登录");
                                        } else {
                                            ToastUtils.showShort(context, "密码修改成功，请重新登录");

                                            finish();
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Serializable holder of one private string. As a non-static inner class, each instance keeps
     * a reference to an enclosing ForgetPwdActivity.
     */
    public class ResetVerifyCodeModel implements Serializable {
        private String resetVerifyCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops pending ticks, then onFinish is called explicitly so its end-of-countdown
        // handling runs. Nulling time makes a repeated call skip this block.
        if (time != null) {
            time.cancel();
            time.onFinish();
            time = null;
        }

    }
}
