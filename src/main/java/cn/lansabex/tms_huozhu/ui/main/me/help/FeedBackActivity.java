/*
 * Collects a feedback message and a contact phone number, checks them, and posts them to the help
 * feedback endpoint; on success it closes and opens the user's feedback list. The phone field is
 * prefilled from the "mobile" preference that the profile screen saves. A counter shows the typed
 * length out of 100. Views are bound by annotations, and taps on submit reach onViewClicked.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_content_feed)
    EditText etContentFeed;
    @BindView(R.id.et_mobile_feed)
    EditText etMobileFeed;
    @BindView(R.id.feed_submit)
    TextView feedSubmit;
    @BindView(R.id.count)
    TextView countTv;

    @Override
    public int getResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("意见反馈");
        getRight_txt().setText("我的反馈");
        showTitleDivider();
        // Falls back to an empty string when no profile has been stored yet.
        String mobile = (String) SharedPreferencesUtil.getData(context, "mobile", "");
        etMobileFeed.setText(mobile);
        // Records an analytics event, then opens the list of the user's past feedback.
        getRight_txt().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Myfeedback_click");
                startActivity(new Intent(context, MyFeedBackActivity.class));
            }
        });

        etContentFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 100; for example, 12 characters shows
                // "12/100".
                countTv.setText(etContentFeed.getText().toString().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Links the clear icon to the phone field through EditUtils.
        EditUtils.injectClearAction(etMobileFeed, findViewById(R.id.ivClear));
    }

    @OnClick({R.id.feed_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feed_submit:
                String content = etContentFeed.getText().toString();
                String mobile = etMobileFeed.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(context, "请填写反馈内容");
                    return;
                }
                if (content.length() < 5) {
                    ToastUtils.showShort(context, "反馈内容不能少于5个字");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(context, "请填写联系方式");
                    return;
                }
                if (!StringUtils.isMobileNumber(mobile)) {
                    ToastUtils.showShort(context, "手机号格式不正确");
                    return;
                }
                getQuestionTickling(mobile, content);
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void getQuestionTickling(String mobile, String content) {
        // The same content and phone go into the analytics event that is recorded before the
        // request.
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("Feedbackcontent", content);
        mHashMap.put("Feedbackmobilephonenumber_no", mobile);
        UmengUtils.onEvent("Submitfeedback_click",mHashMap);
        OkGo.<List<String>>post("https://app.freight-portal.example/api/V1_0_6_3/help/feedbackSubmit").params("mobile", mobile)
                .params("content", content).execute(new AesCallBack<List<String>>(context) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                // The indicator opens on start and closes in onFinish, which OkGo calls after both
                // success and error.
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                // Finishing first removes this form from the back stack, so going back from the
                // list skips it.
                finish();
                startActivity(new Intent(context, MyFeedBackActivity.class));
            }
        });
    }


}
