/*
 * Shows the signed-in user's profile screen. It loads the profile from the server, lets the user
 * edit the nickname in place, and lets them replace the avatar with a photo taken with the camera
 * or picked from the album. getData fills the views and records the loaded nickname in userName
 * and the avatar URL in userAvatar. saveUserName compares the field against userName, so an
 * unchanged nickname sends no request. An avatar change runs through chooseSuccess, which fetches
 * upload parameters and uploads the file, and then saveUserAvatar posts the new URL; the progress
 * indicator opened at the start closes on either failure or when that last request finishes.
 */
package cn.lansabex.tms_huozhu.ui.main.me;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.UserInfoModel;
import cn.lansabex.tms_huozhu.utils.UploadFileUtil;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.MyChoosePhotoDialog;
import cn.lansabex.tms_huozhu.view.MyUploadImageView;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
    private ImageView mIvMeHeader;
    private TextView mTvAccount;
    private EditText mTvAccountName;
    private TextView mTvCompanyName;
    private TextView mTvOrgan;
    private TextView mTvRole;
    /**
     * Avatar URL from the last load or upload, sent as the "avatar" parameter by saveUserAvatar;
     * it stays empty until getData succeeds.
     */
    private String userAvatar = "";
    /**
     * Nickname as loaded by getData; saveUserName sends nothing when the field text equals this
     * value.
     */
    private String userName = "";

    @Override
    public int getResId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("个人信息");
        // The back arrow first hides the soft keyboard and drops focus if the keyboard is showing,
        // and only a press with the keyboard closed finishes the activity. Dropping focus also
        // fires the nickname focus listener, which saves a non-empty name.
        getLeft_img(false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getWindow().getCurrentFocus();
                if (view != null && StringUtils.isSoftShowing(getActivity())) {
                    Utils.closeInputMethod(context, view);
                    view.clearFocus();
                }else {
                    finish();
                }
            }
        });
        mIvMeHeader = (ImageView) findViewById(R.id.ivMeHeader);
        mTvAccount = (TextView) findViewById(R.id.tvAccount);
        mTvAccountName = (EditText) findViewById(R.id.tvAccountName);
        mTvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        mTvOrgan = (TextView) findViewById(R.id.tvOrgan);
        mTvRole = (TextView) findViewById(R.id.tvRole);

        ImageView clear = findViewById(R.id.ivClear);
        showTitleDivider();
        // The request runs asynchronously, so the fields are filled later in its onSuccess, after
        // the listeners below are attached.
        getData();
        // Losing focus with non-empty text saves the nickname, so an emptied field never sends a
        // save. The clear icon shows only while the field has both focus and text.
        mTvAccountName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // leaving the field saves the nickname
                if (!hasFocus && mTvAccountName.getText().length() > 0) {
                    saveUserName();
                }
                if (hasFocus && mTvAccountName.getText().length() > 0)
                    clear.setVisibility(View.VISIBLE);
                else clear.setVisibility(View.GONE);
            }
        });

        mIvMeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and album choices call the inherited picker methods, and the picked file
                // comes back through chooseSuccess; the delete callback does nothing on this
                // screen.
                MyChoosePhotoDialog chooseNote = new MyChoosePhotoDialog(context);
                chooseNote.show();
                chooseNote.setClickCallBack(new MyUploadImageView.onClickCallBack() {
                    @Override
                    public void chooseFromCamera() {
                        ChoosePicFromCamera(true);
                    }

                    @Override
                    public void chooseFromAlbum() {
                        ChoosePicFromLocal(true, 1);
                    }

                    @Override
                    public void delCallBack() {

                    }
                });
            }
        });

        // Hidden at start because the field has no focus yet.
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is only visible while the field is focused, so focus stays here and the
                // emptied text never reaches saveUserName through the focus listener.
                mTvAccountName.setText("");
                mTvAccountName.requestFocus();
            }
        });
        mTvAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check matters because setText in getData also fires this watcher while
                // the field may not be focused, and the icon must stay hidden then.
                if (s.length() > 0 && mTvAccountName.hasFocus())
                    clear.setVisibility(View.VISIBLE);
                else clear.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void chooseSuccess(File file) {
        super.chooseSuccess(file);
        // This indicator closes in the token onError, in the upload fail callback, or in
        // saveUserAvatar's onFinish; it does not close when the upload succeeds.
        onProgressStart();
        OkGo.<UploadFileUtil.UploadParam>post("https://app.freight-portal.example/api/V1_0_6_3/getStsToken")
                .execute(new AesCallBack<UploadFileUtil.UploadParam>(context, false) {
                    @Override
                    public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                        super.onSuccess(response);
                        // The parameters from the token response go with the file to
                        // UploadFileUtil, whose success callback returns the URL of the stored
                        // file.
                        new UploadFileUtil(context).upload(file, response.body(), new UploadFileUtil.CallBack() {
                            @Override
                            public void progress(int p) {

                            }

                            @Override
                            public void success(String url) {
                                // Stored before saveUserAvatar runs, because that method reads
                                // userAvatar as its request parameter; the image is shown at once,
                                // before the server confirms it.
                                userAvatar = url;
                                GlideHelper.displayCricleImage(getActivity(), userAvatar, mIvMeHeader);
                                saveUserAvatar();
                            }

                            @Override
                            public void fail(String err) {
                                onProgressEnd();
                                LogUtils.e("UPLOAD-FAIL" + err);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<UploadFileUtil.UploadParam> response) {
                        super.onError(response);
                        onProgressEnd();
                    }
                });
    }

    private void saveUserAvatar() {
        // Posts only the avatar field, so the nickname on the server stays as it is.
        OkGo.<List<String>>post("https://app.freight-portal.example/api/V1_0_6_3/userSetting")
                .params("avatar", userAvatar)
                .execute(new AesCallBack<List<String>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        ToastUtils.showShort(context, "保存成功");
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after both success and error, so the indicator
                        // opened in chooseSuccess closes here once the upload has succeeded.
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }

    /**
     * A message whose what is 1 triggers saveUserName; any other code is ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) saveUserName();
        }
    };

    /**
     * Skips empty text and text equal to userName, and otherwise posts only the nickname, with a
     * toast on success. Example: loaded "Lee" with field "Lee" sends nothing, while field "Lee2"
     * posts nickname=Lee2.
     */
    private void saveUserName() {
        if (StringUtils.isEmpty(mTvAccountName.getText().toString()))
            return;
        if (!mTvAccountName.getText().toString().equals(userName)) {
            OkGo.<List<String>>post("https://app.freight-portal.example/api/V1_0_6_3/userSetting")
                    .params("nickname", mTvAccountName.getText().toString())
                    .execute(new AesCallBack<List<String>>(context, false) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            ToastUtils.showShort(context, "保存成功");
                        }
                    });
        }
    }

    private void getData() {
        OkGo.<UserInfoModel>post("https://app.freight-portal.example/api/V1_0_6_3/getUserInfo")
                .execute(new AesCallBack<UserInfoModel>(context, false) {
                    @Override
                    public void onStart(Request<UserInfoModel, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<UserInfoModel> response) {
                        super.onSuccess(response);
                        UserInfoModel model = response.body();
                        // The assignment inside the call also sets userName. The username is
                        // stored under "mobile", which FeedBackActivity reads to prefill its
                        // contact field.
                        SharedPreferencesUtil.saveData(context, "name", userName = model.getNickname());
                        SharedPreferencesUtil.saveData(context, "mobile", model.getUsername());
                        userAvatar = model.getAvatar();
                        // An empty avatar URL falls back to the bundled default header drawable.
                        if (StringUtils.isEmpty(model.getAvatar()))
                            mIvMeHeader.setImageResource(R.drawable.ic_me_defaule_header);
                        else
                            GlideHelper.displayCricleImage(getActivity(), model.getAvatar(), mIvMeHeader);
                        mTvAccount.setText(model.getUsername());
                        mTvAccountName.setText(model.getNickname());
                        // Company name comes from the ent object, organisation from company, and
                        // role from role.
                        mTvCompanyName.setText(model.getEnt().getCompany_name());
                        mTvOrgan.setText(model.getCompany().getCompany_name());
                        mTvRole.setText(model.getRole().getName());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
