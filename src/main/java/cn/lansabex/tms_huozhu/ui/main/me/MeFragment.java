/*
 * Runs the profile tab: a four-entry menu list, the user's cached profile fields, and controls for
 * switching enterprise account and setting an avatar. initView first fills the views from
 * SharedPreferences so they show at once, then every onResume (and setRefreshStatus) calls
 * getData, whose result saveUserInfo writes both to preferences and to the views. Switching
 * enterprise posts the chosen org id, stores the returned login fields, refetches user info and
 * sends a refresh broadcast. A chosen avatar file goes through chooseSuccess, which gets an upload
 * token, uploads the file, shows it, and then saveUserAvatar stores the path on the server and
 * locally.
 */
package cn.lansabex.tms_huozhu.ui.main.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.BigPicActivity;
import cn.lansabex.tms_huozhu.model.Company;
import cn.lansabex.tms_huozhu.model.LoginModel;
import cn.lansabex.tms_huozhu.model.UserInfoModel;
import cn.lansabex.tms_huozhu.model.VideoTypeModel;
import cn.lansabex.tms_huozhu.model.WrapNumModel;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.ui.main.me.help.FeedBackActivity;
import cn.lansabex.tms_huozhu.ui.main.me.help.HelpCenterActivity;
import cn.lansabex.tms_huozhu.ui.main.me.help.VideoHelpActivity;
import cn.lansabex.tms_huozhu.ui.main.me.setting.SettingActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.utils.UploadFileUtil;
import cn.lansabex.tms_huozhu.view.CommonView;
import cn.lansabex.tms_huozhu.view.MyChoosePhotoDialog;
import cn.lansabex.tms_huozhu.view.MyUploadImageView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MeFragment extends BaseFragment {
    @BindView(R.id.meRecycler)
    RecyclerView meRecycler;
    @BindView(R.id.tvMePhone)
    TextView tvMePhone;
    @BindView(R.id.tvMeName)
    TextView tvMeName;
    @BindView(R.id.ivMeHeader)
    ImageView ivMeHeader;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.ivMeBanner)
    ImageView ivMeBanner;
    @BindView(R.id.tvEpName)
    TextView tvEpName;
    @BindView(R.id.tvRole)
    TextView tvRole;
    @BindView(R.id.tvDepart)
    TextView tvDepart;
    int count = 0;
    Handler handler = new Handler();

    /**
     * Arguments are an empty Bundle; the fragment reads all its data from preferences and the
     * network instead.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in initView and then used as the Context for preferences, requests and intents,
     * including from network callbacks that fire later.
     */
    Activity activity;

    @Override
    public void initView() {
        // Takes the first entry of the shared activity list rather than getActivity(), so that
        // list must hold at least one activity when the view is set up.
        activity = AppUtils.activities.get(0);
        // Sizes the placeholder view to the device status bar height so the header content starts
        // below the status bar.
        view.findViewById(R.id.statusBar).getLayoutParams().height = ScreenUtils.getStatusHeight(activity);
        // Entries appear in the order added; each carries the title, icon and click listener that
        // the adapter's convert method attaches to the row.
        List<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel("常见问题", R.drawable.ic_me_help, view -> {
            UmengUtils.onEvent("commonproblem_click");
            Intent intent = new Intent(activity, HelpCenterActivity.class);
            startActivity(intent);
        }));
        list.add(new MenuModel("意见反馈", R.drawable.ic_feed_back, view -> {
            UmengUtils.onEvent("Feedback_click");
            Intent intent = new Intent(getActivity(), FeedBackActivity.class);
            startActivity(intent);
        }));
        list.add(new MenuModel("视频教程", R.drawable.ic_video, view -> {
            UmengUtils.onEvent("Videotutorial_click");
            // A tap that AntiShake.check reports is dropped before any request is sent.
            if (AntiShake.check(view)) {
                return;
            }
            // The row stays disabled until onFinish re-enables it, so a second video-list request
            // cannot start while one is pending.
            view.setEnabled(false);
            OkGo.<WrapNumModel<VideoTypeModel>>post("https://api.freight-app.example/api/V1_0_6_3/help/videoTypeList").execute(new AesCallBack<WrapNumModel<VideoTypeModel>>(activity, false) {
                @Override
                public void onStart(Request<WrapNumModel<VideoTypeModel>, ? extends Request> request) {
                    super.onStart(request);
                    onProgressStart();
                }

                @Override
                public void onSuccess(Response<WrapNumModel<VideoTypeModel>> response) {
                    super.onSuccess(response);
                    Intent intent = new Intent(activity, VideoHelpActivity.class);
                    // The list is cast to Serializable to fit in the extra, so its runtime type
                    // must be serializable or the cast throws.
                    intent.putExtra("list", (Serializable) response.body().getList());
                    startActivity(intent);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    view.setEnabled(true);
                    onProgressEnd();
                }
            });
        }));

        list.add(new MenuModel("更多设置", R.drawable.ic_setting, view -> {
            UmengUtils.onEvent("Moresettings_click");
            Intent intent = new Intent(activity, SettingActivity.class);
            startActivity(intent);
        }));

        meRecycler.setAdapter(new BaseQuickAdapter<MenuModel, BaseViewHolder>(R.layout.item_me_menu, list) {
            @Override
            protected void convert(BaseViewHolder helper, MenuModel item) {
                helper.setText(R.id.tv_me_title, item.title);
                helper.setImageResource(R.id.iv_me_icon, item.res);
                // Only the last row hides its divider: with four entries, position 3 equals 4 - 1.
                // Rows are recycled, so the else branch restores visibility on reused holders.
                if (helper.getAdapterPosition() == getData().size() - 1) {
                    helper.getView(R.id.v_me_divider).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.v_me_divider).setVisibility(View.VISIBLE);
                }
                // Set on every bind because a holder reused for another position must take that
                // entry's listener.
                helper.itemView.setOnClickListener(item.clickListener);
            }
        });

        // Cached values are shown before any request returns; the second argument is the value
        // used when the key has never been saved.
        String phone = (String) SharedPreferencesUtil.getData(activity, "mobile", "****************");
        tvMePhone.setText(phone);
        String name = (String) SharedPreferencesUtil.getData(activity, "name", "***");
        tvMeName.setText(name);

        String company = (String) SharedPreferencesUtil.getData(getContext(), "company_name", "");
        tvEpName.setText(company);
        String role = (String) SharedPreferencesUtil.getData(getContext(), "role", "");
        tvRole.setText(role);
        String depart = (String) SharedPreferencesUtil.getData(getContext(), "depart", "");
        tvDepart.setText(depart);

        // Switching runs in three steps: fetch the enterprise list, show it in a bottom sheet,
        // then post the picked id and adopt the returned login. This listener is removed again by
        // the getEntList check below when there is nothing to switch to.
        tvEpName.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Switchenterpriseaccount_click");
                OkGo.<List<Company>>post("https://api.freight-app.example/api/V1_0_6_3/getEntList").execute(new AesCallBack<List<Company>>(getContext(), false) {
                    @Override
                    public void onStart(Request<List<Company>, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<List<Company>> response) {
                        super.onSuccess(response);
                        BottomDialogUtil.showEntChangeDialog(getContext(), response.body(), new BottomDialogUtil.CallBack() {
                            @Override
                            public void checkedId(String company_id, String organ_name, BottomSheetDialog dialog) {
                                OkGo.<LoginModel>post("https://api.freight-app.example/api/V1_0_6_3/handOff").params("org_id", company_id).execute(new AesCallBack<LoginModel>(getContext(), false) {
                                    @Override
                                    public void onSuccess(Response<LoginModel> response) {
                                        super.onSuccess(response);
                                        dialog.dismiss();
                                        // user_id and id are both set from getId, so either key
                                        // holds the same value after a switch.
                                        SharedPreferencesUtil.saveData(getContext(), "user_id", response.body().getId());
                                        SharedPreferencesUtil.saveData(getContext(), "mobile", response.body().getUsername());
                                        SharedPreferencesUtil.saveData(getContext(), "id", response.body().getId());
                                        SharedPreferencesUtil.saveData(getContext(), "token", response.body().getToken());
                                        SharedPreferencesUtil.saveData(getContext(), "role_id", response.body().getRole_id());
                                        SharedPreferencesUtil.saveData(getContext(), "is_manager", response.body().getIs_manager());
                                        // getData reloads the profile under the new account, and
                                        // the broadcast lets other registered screens reload their
                                        // own data.
                                        getData();
                                        context.sendBroadcast(new Intent("cn.lansabex.refresh.authdata"));
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
            }
        });
        // Opens the profile editing screen; NoDoubleClickListener filters repeated taps before
        // onNoDoubleClick runs.
        tvStatus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Profilebar_click");
                startActivity(new Intent(getContext(), UserInfoActivity.class));
            }
        });

        // With an avatar path already cached, the tap opens it full size; with none cached, the
        // photo picker opens so one can be set.
        ivMeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.onEvent("headportrait_click");
                String avatar = (String) SharedPreferencesUtil.getData(getActivity(), "avatar", "");
                if (!StringUtils.isEmpty(avatar)) {
                    Intent intent = new Intent(getActivity(), BigPicActivity.class);
                    intent.putExtra("pic", avatar);
                    startActivity(intent);
                } else {
                    MyChoosePhotoDialog choosePhotoDialog = new MyChoosePhotoDialog(getContext());
                    choosePhotoDialog.show();
                    choosePhotoDialog.setClickCallBack(new MyUploadImageView.onClickCallBack() {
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
            }
        });
        // Disables switching when it has no use: on an error, a null list or at most one company
        // (say a list of 1), the tap handler and the name's drawable are removed; with 2 or more
        // the switch stays active.
        TmsApiFactory.getEntList(getContext()).subscribe(new Observer<List<Company>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                tvEpName.setOnClickListener(null);
                CommonView.clearDrawable(tvEpName);
            }

            @Override
            public void onNext(List<Company> companies) {
                if (companies == null || companies.size() <= 1) {
                    tvEpName.setOnClickListener(null);
                    CommonView.clearDrawable(tvEpName);
                }

            }
        });

    }

    /**
     * Stores the uploaded path as the user's avatar setting on the server and caches it locally
     * only after the server reports success.
     */
    private void saveUserAvatar(final String avatar) {
        OkGo.<List<String>>post("https://api.freight-app.example/api/V1_0_6_3/userSetting").params("avatar", avatar).execute(new AesCallBack<List<String>>(getContext(), false) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                super.onSuccess(response);
                SharedPreferencesUtil.saveData(activity, "avatar", avatar);
                ToastUtils.showShort(getActivity(), "保存成功");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
                // Also ends the host activity's progress indicator; if the host is not a
                // BaseActivity the cast throws and the exception is only printed.
                try {
                    ((BaseActivity) getActivity()).onProgressEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            ToastUtils.showShort(getActivity(), "22");
        }
    }

    /**
     * The progress indicator started here is ended on three paths: saveUserAvatar's onFinish after
     * a successful upload, the upload fail callback, or onError of the token request.
     */
    @Override
    protected void chooseSuccess(final File file) {
        super.chooseSuccess(file);
        onProgressStart();
        OkGo.<UploadFileUtil.UploadParam>post("https://api.freight-app.example/api/V1_0_6_3/getStsToken").execute(new AesCallBack<UploadFileUtil.UploadParam>(getContext(), false) {
            @Override
            public void onSuccess(Response<UploadFileUtil.UploadParam> response) {
                super.onSuccess(response);
                // The token response supplies the upload parameters; progress updates are ignored.
                new UploadFileUtil(getContext()).upload(file, response.body(), new UploadFileUtil.CallBack() {
                    @Override
                    public void progress(int progress) {

                    }

                    @Override
                    public void success(String filePath) {
                        // The header shows the uploaded image right away, before saveUserAvatar
                        // confirms the server save.
                        GlideHelper.displayCricleImage(getActivity(), filePath, ivMeHeader);
                        saveUserAvatar(filePath);
                    }

                    @Override
                    public void fail(String error) {
                        onProgressEnd();
                        LogUtils.e("UPLOAD-FAIL" + error);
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


    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    /**
     * Refetches on every resume so profile changes made on other screens show when the tab
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Runs with no progress indicator; the only effect of a successful response is saveUserInfo.
     */
    private void getData() {
        OkGo.<UserInfoModel>post("https://api.freight-app.example/api/V1_0_6_3/getUserInfo").execute(new AesCallBack<UserInfoModel>(activity, false) {
            @Override
            public void onStart(Request<UserInfoModel, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<UserInfoModel> response) {
                super.onSuccess(response);
                saveUserInfo(response.body());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Preferences are written before the view check, so the cache still updates after the views
     * are unbound, when tvMePhone is null and the method returns early.
     */
    private void saveUserInfo(UserInfoModel body) {
        SharedPreferencesUtil.saveData(activity, "name", body.getNickname());
        SharedPreferencesUtil.saveData(activity, "mobile", body.getUsername());
        SharedPreferencesUtil.saveData(activity, "avatar", body.getAvatar());
        if (tvMePhone == null) {
            return;
        }
        // An empty avatar falls back to the default header drawable, replacing any image shown
        // before.
        if (StringUtils.isEmpty(body.getAvatar())) {
            ivMeHeader.setImageResource(R.drawable.ic_me_defaule_header);
        } else {
            GlideHelper.displayCricleImage(getActivity(), body.getAvatar(), ivMeHeader);
        }
        tvMePhone.setText(body.getUsername());
        tvMeName.setText(body.getNickname());

        // Reads nested enterprise, role and company objects from the response, so each of them has
        // to be present.
        tvEpName.setText(body.getEnt().getCompany_name());
        tvRole.setText(body.getRole().getName());
        tvDepart.setText(body.getCompany().getCompany_name());
        /**缓存*/
        SharedPreferencesUtil.saveData(activity, "role", body.getRole().getName());
        // depart and organ_name both hold the company name, while company_name holds the
        // enterprise name that initView shows in tvEpName.
        SharedPreferencesUtil.saveData(activity, "depart", body.getCompany().getCompany_name());
        SharedPreferencesUtil.saveData(activity, "company_id", body.getCompany().getId());
        SharedPreferencesUtil.saveData(activity, "organ_name", body.getCompany().getCompany_name());
        SharedPreferencesUtil.saveData(activity, "company_logo", body.getCompany().getCompany_logo());
        SharedPreferencesUtil.saveData(activity, "company_name", body.getEnt().getCompany_name());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void loadData() {

    }

    /**
     * No presenter is used; all requests are made directly in this fragment.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_me;
    }

    /**
     * One menu row: title text, icon drawable resource and the listener run on tap. The adapter
     * reads the fields directly.
     */
    public static class MenuModel implements Serializable {
        String title;
        int res;
        View.OnClickListener clickListener;

        public MenuModel(String title, int res, View.OnClickListener clickListener) {
            this.title = title;
            this.res = res;
            this.clickListener = clickListener;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Public entry point that lets other code force the same profile refetch that onResume
     * performs.
     */
    public void setRefreshStatus() {
        getData();
    }
}
