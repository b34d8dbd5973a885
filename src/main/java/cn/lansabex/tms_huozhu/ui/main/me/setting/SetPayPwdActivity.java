/*
 * Runs a two-step screen for setting or changing a payment password. The stored mobile number is
 * shown read-only, and the user requests an SMS code for it. The shared tvNext button first posts
 * the 4-character code for verification. Once the server accepts the code, the button swaps step1
 * for step2 and posts the new 6-character password after passing it through MD5Utils. The isOnNext
 * flag is what tells the button which step to run, while isNewSet only picks the success message.
 * A TimeCount tied to the code button is started after each successful code request and cancelled
 * in onDestroy.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import cn.lansabex.core.utils.MD5Utils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.TimeCount;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

@Deprecated
public class SetPayPwdActivity extends BaseActivity {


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

    @BindView(R.id.verification_code)
    EditText verification_code;
    @BindView(R.id.ll_phone_num)
    LinearLayout ll_phone_num;
    @BindView(R.id.phone_num)
    EditText phone_num;
    @BindView(R.id.getcode)
    TextView getcode;

    /**
     * Countdown tied to the getcode view. It is created in initView with 60000 and 1000 and
     * started only from the code request's onSuccess, so it stays null until initView runs.
     */
    TimeCount time;
    //下一步
    boolean isOnNext = true;
    //新建和修改密码
    boolean isNewSet = false;

    /**
     * Track whether each password field currently shows plain text. Each click on an eye icon
     * flips its flag together with the field's transformation and icon, so the three stay in step.
     */
    private boolean visible = false;//是否显示明文
    private boolean visible2 = false;//是否显示明文


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when initView never created the countdown. Otherwise the countdown is cancelled,
        // its onFinish is run directly, and the reference is dropped so the block cannot run
        // twice.
        if(time!=null){
            time.cancel();
            time.onFinish();
            time=null;
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @Override
    public void initView() {

        getCenter_txt().setText("设置支付密码");
        // isNewSet comes from the launching Intent and defaults to false, which selects the
        // "modified" message rather than the "set" message on success.
        isNewSet = getIntent().getBooleanExtra("isNewSet", false);

        getCenter_txt().setText("");

        // The number is read from the SharedPreferences key mobile, with an empty string if
        // absent. The field is then disabled and greyed out, so the code request and the step-1
        // check see the stored value unless the clear button empties it.
        String phone = (String) SharedPreferencesUtil.getData(context, "mobile", "");
        phone_num.setText( phone);
        phone_num.setEnabled(false);
        ll_phone_num.setBackgroundResource(R.drawable.ic_login_et_bg_disable);
        phone_num.setTextColor(Color.parseColor("#AAAAAA"));

        time = new TimeCount(context, getcode, false, 60000, 1000);
        img_pwd_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to hidden: the password transformation is restored and the caret is
                // put back at the end of the text after the swap. The soft keyboard is also closed
                // if it is showing.
                if (visible) {
                    et_pwd_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_login.setSelection(et_pwd_login.getText().toString().length());
                    visible = false;
                    img_pwd_visible.setImageResource(R.drawable.icon_pwd_gone);
                    if (AppUtils.isSoftShowing(getActivity())) {
                        AppUtils.hideKeyboard(v);
                    }
                } else {
                    // Showing plain text uses HideReturnsTransformationMethod; the keyboard is
                    // left as it is in this direction.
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
                // Same toggle as above, for the confirmation field and driven by visible2.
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

        //获取验证码
        getcode.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                // A code is requested only when the number passes StringUtils.isMobileNumber. The
                // request sends the number with type paycode, and onStart/onFinish bracket the
                // call with the progress indicator.
                if (StringUtils.isMobileNumber(phone_num.getText().toString())) {
                    OkGo.<List<String>>post("https://api.freight-shipper.example/api/V1_0_6_3/getCode").params("mobile", phone_num.getText().toString()).params("type", "paycode").execute(new AesCallBack<List<String>>(context, false) {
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
                            // The countdown starts only once the server reports the send
                            // succeeded; a failed request does not start it.
                            time.start();
                        }
                    });
                } else {
                    ToastUtils.showShort(context, "手机号格式不正确，请修改");
                }
            }
        });
        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the field: hidden when empty, shown otherwise. A fresh
                // listener is attached on every non-empty change, and it does the same thing as
                // the one set below.
                if (s.length() == 0) {
                    findViewById(R.id.clear).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            phone_num.setText("");
                        }
                    });
                }
            }
        });
        // Initial listener, so the clear icon works before any text change has fired.
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone_num.setText("");
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that AntiShake.check reports are dropped before either step runs.
                if (AntiShake.check(view))
                    return;
                // Step 1 runs while isOnNext is true. Example: a valid number with code 1234
                // passes both checks and is posted as identify, whereas 123 or 12345 stops at the
                // length check.
                if (isOnNext) {
                    if (!StringUtils.isMobileNumber(phone_num.getText().toString())) {
                        ToastUtils.showShort(context, "手机号格式不正确，请修改");
                        return;
                    }
                    if (verification_code.getText().length() != 4) {
                        ToastUtils.showShort(context, "请输入验证码");
                        return;
                    }
                    OkGo.<List<String>>post("https://api.freight-shipper.example/api/V1_0_6_3/updatePayPasswordVerify").params("identify", verification_code.getText().toString()).execute(new AesCallBack<List<String>>(context, false) {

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


                            // Only a successful verification moves on to step 2. It hides step1,
                            // shows step2, relabels the button, and clears isOnNext so the next
                            // click runs the password branch.
                            findViewById(R.id.step1).setVisibility(View.GONE);
                            findViewById(R.id.step2).setVisibility(View.VISIBLE);
                            tvNext.setText("提交");
                            isOnNext = false;

                        }
                    });
                } else {

                    // Step 2 checks, in order, that the new password is non-empty, that it is
                    // exactly 6 characters, that the confirmation is non-empty, and that the two
                    // match. Example: 123456 twice passes, 12345 fails the length check, and
                    // 123456 with 123465 fails the match.
                    if (StringUtils.isEmpty(et_pwd_login.getText().toString())) {
                        ToastUtils.showShort(context, "新密码不能为空");
                        return;
                    }
                    if (et_pwd_login.getText().length() != 6) {
                        ToastUtils.showShort(context, "新密码格式不正确");
                        return;
                    }
                    if (StringUtils.isEmpty(et_pwd_login2.getText().toString())) {
                        ToastUtils.showShort(context, "请再次输入支付密码");
                        return;
                    }

                    if (!et_pwd_login.getText().toString().equals(et_pwd_login2.getText().toString())) {
                        ToastUtils.showShort(context, "两次密码输入不一致");
                        return;
                    }
                    // Both entries are passed through MD5Utils.encode and sent as pwd and
                    // pwdConfirm, so the typed text itself is not a request parameter.
                    OkGo.<List<System>>post("https://api.freight-shipper.example/api/V1_0_6_3/updatePayPassword").params("pwd", MD5Utils.encode(et_pwd_login.getText().toString())).params("pwdConfirm", MD5Utils.encode(et_pwd_login2.getText().toString())).execute(new AesCallBack<List<System>>(context, false) {
                        @Override
                        public void onStart(Request<List<System>, ? extends Request> request) {
                            super.onStart(request);
                            onProgressStart();
                        }

                        @Override
                        public void onSuccess(Response<List<System>> response) {
                            super.onSuccess(response);
                            // isNewSet only chooses between the "set" and "modified" messages; in
                            // either case the activity finishes afterwards.
                            if (isNewSet)
                                ToastUtils.showShort(context, "密码设置成功");
                            else
                                ToastUtils.showShort(context, "密码修改成功");
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd();
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate returns, and the @BindView fields remain null until
        // this call.
        ButterKnife.bind(this);
    }


}
