/*
 * Runs a two-step phone number change. In step one the stored number is shown locked, the user
 * requests a code for it and enters a 4-character code, and updatePhoneVerify checks it. On
 * success the layout swaps to step two, where the user enters a new number, requests a code for it
 * and submits both to updatePhone. isOnNext is the shared flag that decides which step the tvNext
 * button runs. Each request shows progress between onStart and onFinish, and each code button has
 * its own TimeCount, which is started only after a successful send.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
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

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.ll_phone_num)
    LinearLayout ll_phone_num;
    @BindView(R.id.phone_num)
    EditText phone_num;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.verification_code)
    EditText verification_code;
    @BindView(R.id.phone_num_change)
    EditText phone_num_change;
    @BindView(R.id.getcode_change)
    TextView getcode_change;
    @BindView(R.id.verification_code_change)
    EditText verification_code_change;

    /**
     * time belongs to getcode and time_changed to getcode_change; both are created in initView and
     * set to null in onDestroy.
     */
    TimeCount time;
    TimeCount time_changed;

    @BindView(R.id.tvStepDot2)
    TextView tvStepDot2;
    @BindView(R.id.tvDot2)
    TextView tvDot2;
    /**
     * True while step one is shown. Only a successful verify sets it to false, and nothing sets it
     * back, so from then on tvNext always runs the submit branch.
     */
    boolean isOnNext = true;

    @Override
    public void initView() {
        getCenter_txt().setText("");
        // Reads the number saved under "mobile", the same key written after a successful change,
        // with "" as the default; an empty field fails isMobileNumber, so getcode then only shows
        // the format toast.
        String old_phone = (String) SharedPreferencesUtil.getData(context, "mobile", "");
        phone_num.setText(old_phone);
        // Disabled and greyed so the code is requested for the stored number rather than a typed
        // one.
        phone_num.setEnabled(false);
        ll_phone_num.setBackgroundResource(R.drawable.ic_login_et_bg_disable);
        phone_num.setTextColor(Color.parseColor("#AAAAAA"));
        // Each TimeCount gets its own code button plus the arguments false, 60000 and 1000; none
        // is started here.
        time = new TimeCount(context, getcode, false, 60000, 1000);
        time_changed = new TimeCount(context, getcode_change, false, 60000, 1000);
        // The 3000 passed in filters repeated taps. The number is checked with isMobileNumber
        // first, so an invalid one shows "phone number format is incorrect" and sends no request.
        getcode.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringUtils.isMobileNumber(phone_num.getText().toString())) {
                    OkGo.<List<String>>post("https://app.example/api/V1_0_6_3/getCode")
                            .params("mobile", phone_num.getText().toString())
                            .params("type", "oldtel")
                            .execute(new AesCallBack<List<String>>(context, false) {
                                // onStart and onFinish pair onProgressStart with onProgressEnd, so
                                // the indicator lasts for the whole request; each calls super
                                // first so the base callback still runs.
                                @Override
                                public void onStart(Request<List<String>, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }

                                // Shows "sent successfully" and starts the timer only here, so a
                                // failed send leaves the button's timer unstarted.
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    ToastUtils.showShort(context, "发送成功");
                                    time.start();
                                }

                            });
                } else {
                    ToastUtils.showShort(context, "手机号格式不正确，请修改");
                }
            }
        });
        // Added after the initial setText, so loading the stored number does not trigger it.
        // afterTextChanged hides the clear button when the text is empty; otherwise it shows the
        // button and assigns it a listener that empties the field.
        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    findViewById(R.id.clear).setVisibility(View.GONE);
                else {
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
        // Same flow as getcode, but it validates and sends phone_num_change and starts
        // time_changed on success.
        getcode_change.setOnClickListener(new NoDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringUtils.isMobileNumber(phone_num_change.getText().toString())) {
                    OkGo.<List<String>>post("https://app.example/api/V1_0_6_3/getCode")
                            .params("mobile", phone_num_change.getText().toString())
                            .params("type", "oldtel")
                            .execute(new AesCallBack<List<String>>(context, false) {
                                @Override
                                public void onStart(Request<List<String>, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }

                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    ToastUtils.showShort(context, "发送成功");
                                    time_changed.start();
                                }

                            });
                } else {
                    ToastUtils.showShort(context, "手机号格式不正确，请修改");
                }
            }
        });
        // Same clear-button toggling as the first watcher, applied to clear_change and
        // phone_num_change.
        phone_num_change.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    findViewById(R.id.clear_change).setVisibility(View.GONE);
                else {
                    findViewById(R.id.clear_change).setVisibility(View.VISIBLE);
                    findViewById(R.id.clear_change).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            phone_num_change.setText("");
                        }
                    });
                }
            }
        });

        // These listeners are set unconditionally, so both clear buttons work even before any text
        // change has run the watchers.
        findViewById(R.id.clear_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone_num_change.setText("");
            }
        });
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone_num.setText("");
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // AntiShake.check returning true ends the click with nothing done.
                if (AntiShake.check(view)) return;
                if(isOnNext){
                    if (!StringUtils.isMobileNumber(phone_num.getText().toString())) {
                        ToastUtils.showShort(context, "手机号格式不正确，请修改");
                        return;
                    }
                    // The code must be exactly 4 characters: "123" or "12345" shows "please enter
                    // the verification code" and sends nothing.
                    if (verification_code.getText().length() != 4) {
                        ToastUtils.showShort(context, "请输入验证码");
                        return;
                    }
                    // Sends only the entered code as "identify", with no mobile parameter.
                    OkGo.<List<String>>post("https://app.example/api/V1_0_6_3/updatePhoneVerify")
                            .params("identify", verification_code.getText().toString())
                            .execute(new AesCallBack<List<String>>(context, false) {
                                @Override
                                public void onStart(Request<List<String>, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }

                                // Hides step1, shows step2, colours the second step marker,
                                // relabels the button "submit" and clears isOnNext, so the next
                                // tap submits.
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    findViewById(R.id.step1).setVisibility(View.GONE);
                                    findViewById(R.id.step2).setVisibility(View.VISIBLE);
                                    tvStepDot2.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    tvDot2.setBackgroundResource(R.drawable.dot_blue);
                                    tvNext.setText("提交");
                                    isOnNext = false;
                                }
                            });
                } else {
                    // Step two applies the same checks to the new number and its code.
                    if (!StringUtils.isMobileNumber(phone_num_change.getText().toString())) {
                        ToastUtils.showShort(context, "手机号格式不正确，请修改");
                        return;
                    }
                    if (verification_code_change.getText().length() != 4) {
                        ToastUtils.showShort(context, "请输入验证码");
                        return;
                    }
                    // Sends the new number as "mobile" and its code as "identify".
                    OkGo.<List<System>>post("https://app.example/api/V1_0_6_3/updatePhone")
                            .params("mobile", phone_num_change.getText().toString())
                            .params("identify", verification_code_change.getText().toString())
                            .execute(new AesCallBack<List<System>>(context, false) {
                                @Override
                                public void onStart(Request<List<System>, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                @Override
                                public void onSuccess(Response<List<System>> response) {
                                    super.onSuccess(response);
                                    ToastUtils.showShort(context, "修改成功");
                                    // Saves the new number under "mobile" so initView shows it the
                                    // next time, then finish closes the screen.
                                    SharedPreferencesUtil.saveData(context, "mobile", phone_num_change.getText().toString());
                                    finish();
                                }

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
    public BasePresenter initPresenter() {
        // No presenter is used; all requests are made directly in initView.
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.activity_change_phone;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 结束定时器，避免计时器长期占用的问题
        if(time != null) {
            time.cancel();
            time.onFinish();
            time = null;
        }
        if(time_changed != null) {
            time_changed.cancel();
            time_changed.onFinish();
            time_changed = null;
        }
    }
}
