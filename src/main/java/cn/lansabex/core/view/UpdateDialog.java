/*
 * A version-update dialog whose data (release notes, version, APK url, force flag) comes either
 * from a JSON string given to the constructor or from a POST to URL_CHECK_VERSION, and show is
 * called only once that data is filled in. show binds the layout, and the upgrade button hands the
 * url to the UpdateListener. downloadApk asks for storage permission, reuses a matching APK
 * already on disk, or else runs download, which updates the progress bar and, when the app is in
 * the background or the dialog was dismissed, a notification with id 1001. The static
 * isLDownLoading flag is shared by all instances and stops a new dialog from being built while a
 * download runs.
 */
package cn.lansabex.core.view;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.InitSomething;
import cn.lansabex.tms_huozhu.base.MyApplication;
import cn.lansabex.tms_huozhu.utils.ConstanceUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.Serializable;

import rx.functions.Action1;

/**
 * 版本检查更新对话框
 */
public class UpdateDialog extends Dialog {
    /**
     * checkUpdate runs from the second constructor, so parameters swapped in through setParams
     * after construction do not reach that request.
     */
    public HttpParams params = new HttpParams();
    /**
     * Static and mutable; setUrlCheckVersion changes it for every instance created afterwards.
     */
    public static String URL_CHECK_VERSION = "https://api.example/api/V1_0_6_3/checkVersion";
    /**
     * Set true on each progress callback and false on success, error or permission denial; both
     * constructors only show a toast while it is true.
     */
    private static boolean isLDownLoading = false;

    private ProgressBar progressBar;
    private TextView progressTextView;
    private final Context context;
    private final UpdateListener updateListener;
    private String url = "";
    private boolean isForce = false;
    private String notice = "版本更新";
    private String version = "";

    /**
     * Parses jsonString with Gson and shows the dialog at once; if a download is running, only a
     * toast appears and the dialog is never shown.
     */
    public UpdateDialog(@NonNull Context context, String jsonString, UpdateListener updateListener) {
        super(context);
        this.context = context;
        this.updateListener = updateListener;
        //设置背景颜色为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (IsLDownLoading()) {
            ToastUtils.showShort(context, "正在下载..");
        } else {
            setCancelable(false);
            setContentView(R.layout.view_update);

            UpdateModel updateModel = new Gson().fromJson(jsonString, UpdateModel.class);
            this.notice = updateModel.getNotice();
            this.version = updateModel.getVersion();
            this.url = updateModel.getApk_url();
            // Any value other than "1", null included, makes the update optional.
            this.isForce = "1".equals(updateModel.getIs_force());
            show();
        }
    }

    /**
     * Fetches update info over the network; the dialog appears only when that request succeeds.
     */
    public UpdateDialog(@NonNull Context context, UpdateListener updateListener) {
        super(context);
        this.context = context;
        this.updateListener = updateListener;
        //设置背景颜色为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (IsLDownLoading()) {
            ToastUtils.showShort(context, "正在下载..");
        } else {
            setCancelable(false);
            setContentView(R.layout.view_update);
            checkUpdate();
        }
    }

    public static void setUrlCheckVersion(String url){
        UpdateDialog.URL_CHECK_VERSION = url;
    }

    public static boolean IsLDownLoading() {
        return isLDownLoading;
    }

    /**
     * videoUrl is used only as the browser fallback when permission is denied. An existing APK is
     * reused when its versionCode is at least the installed one and its versionName equals
     * version; for example installed 105, file 105 with the same name means install now, while
     * file 104 means download again.
     */
    public void downloadApk(final Context context, final String videoUrl, boolean isShowProgress) {

        RxPermissions.getInstance(context).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    final File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ConstanceUtils.downloadApkFileName);
                    if (apkFile.exists()) {
                        try {
                            // getPackageArchiveInfo returns null for a file it cannot parse;
                            // reading info then throws, and the catch falls back to a fresh
                            // download.
                            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                            if (info.versionCode >= AppUtils.getVersionCode(context) && info.versionName.equals(version)) {
                                progressBar.setProgress(100);
                                progressTextView.setText("点击安装");
                                progressTextView.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        AppUtils.installApk(apkFile.getAbsolutePath(), context);
                                    }
                                });
                                AppUtils.installApk(apkFile.getAbsolutePath(), context);
                            } else {
                                download();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            download();
                        }
                    } else {
                        download();
                    }
                } else {
                    // Clears the shared flag so a later dialog can be built; the APK url is then
                    // offered in the browser.
                    isLDownLoading = false;
                    AppUtils.openBrowser(context, videoUrl);
                    ToastUtils.showShort(context, "未能获取到存储权限，下载失败");
                }
            }
        });

    }

    /**
     * Saves to the app's external Downloads directory under the fixed name
     * ConstanceUtils.downloadApkFileName, the same path downloadApk checks for reuse.
     */
    private void download() {
        // 设置下载保存在应用外部下载目录中: /sdcard/Android/data/应用包名/files/Download/
        final File picPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!picPath.exists()) {
            picPath.mkdirs();
        }
        // REQUEST_FAILED_READ_CACHE makes OkGo fall back to a cached response when the request
        // fails.
        OkGo.<File>get(url).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new FileCallback(picPath.getAbsolutePath(), ConstanceUtils.downloadApkFileName) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(final Response<File> response) {
                isLDownLoading = false;
                // Only a non-empty file triggers the installer; an empty body clears the flag but
                // leaves the progress text unchanged.
                if (response.body() != null && response.body().length() > 0) {
                    AppUtils.installApk(response.body().getAbsolutePath(), context);
                    progressTextView.setText("点击安装");
                    progressTextView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            AppUtils.installApk(response.body().getAbsolutePath(), context);
                        }
                    });
                    // The notification exists only if dismiss or a background progress callback
                    // created it; here it is turned into a tap-to-install entry that clears itself
                    // when tapped.
                    if (notification != null && mNotifyManager != null) {
                        notification.extras.putString(Notification.EXTRA_TEXT, "点击安装");
                        Intent intent = AppUtils.installApkIntent(response.body().getAbsolutePath(), context);
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0, null);
                        notification.contentIntent = contentIntent;
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        mNotifyManager.notify(1001, notification);
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // The browser fallback opens for every download error, before the retry text is
                // set.
                AppUtils.openBrowser(context, url);
                if (mNotifyManager != null) {
                    mNotifyManager.cancel(1001);
                }
                isLDownLoading = false;
                // The text tells a failed download apart from a missing connection; either way,
                // tapping it calls download again.
                if(InitSomething.isInternetConnection(context)) {
                    progressTextView.setText("下载失败请重试");
                }else{
                    progressTextView.setText("网络错误请重试");
                }
                progressTextView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        download();
                    }
                });
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                isLDownLoading = true;
                // Computed in long arithmetic before the cast; for example 3,000,000 of 12,000,000
                // bytes gives 25, and an unknown total (zero or less) shows 0.
                int pos = progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0;
                progressBar.setProgress(pos);
                progressTextView.setText("正在更新（" + pos + "%）");
                // A notification is created only the first time progress arrives while the app is
                // in the background.
                if (!MyApplication.isForeRound && (notification == null || mNotifyManager == null)) {
                    UmengUtils.onEvent("Backgrounddownload_click");
                    createNotification(context);
                }
                if (notification != null && mNotifyManager != null) {
                    notification.extras.putString(Notification.EXTRA_TEXT, AppUtils.getApplicationName(context) + "正在下载..." + pos + "%");
                    mNotifyManager.notify(1001, notification);
                }
            }
        });
    }

    /**
     * Dismissing during a download posts the notification so progress stays visible outside the
     * dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (isLDownLoading) {
            createNotification(context);
        }
    }

    /**
     * Shared by createNotification and the download callbacks; both stay null until
     * createNotification runs on API 26 or above.
     */
    NotificationManager mNotifyManager;
    Notification notification;

    /**
     * Does nothing below API 26, so on those devices the progress and success callbacks skip every
     * notification update. The channel is created again on each call with the same id.
     */
    private void createNotification(Context mContext) {
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "1";
            String CHANNEL_NAME = "下载服务";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager service = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setContentText(AppUtils.getApplicationName(mContext) + "正在下载...0%");
            builder.setContentTitle(AppUtils.getApplicationName(mContext));
            builder.setChannelId("1");
            builder.setShowWhen(true);
            builder.setAutoCancel(false);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setChronometerCountDown(true);
            //设置为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用了设备(如文件下载、同步操作、主动网络连接)
            builder.setOngoing(true);

            // The notification is built only once; later calls post the same object again, whose
            // text the progress callback may have changed.
            if (mNotifyManager == null) {
                notification = builder.build();
                mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            mNotifyManager.notify(1001, notification);
        }
    }

    public void setParams(HttpParams params) {
        this.params = params;
    }

    /**
     * Adds the installed version code and type "3" to params before posting. On error the
     * listener's isNew is called and the dialog is never shown.
     */
    private void checkUpdate() {
        params.put("app_version", AppUtils.getVersionCode(getContext()));
        params.put("type", "3");
        OkGo.<UpdateModel>post(URL_CHECK_VERSION).params(params).execute(new AesCallBack<UpdateModel>(getContext(), false, false) {

            @Override
            public void onSuccess(Response<UpdateModel> response) {
                super.onSuccess(response);
                if (context == null) {
                    return;
                }
                notice = response.body().getNotice();
                version = response.body().getVersion();
                url = response.body().getApk_url();
                isForce = "1".equals(response.body().getIs_force());
                show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Response<UpdateModel> response) {
                super.onError(response);
                updateListener.isNew();
            }
        });

    }

    /**
     * Views are looked up on every show because they exist only after super.show(); any exception
     * in the binding is printed and swallowed.
     */
    @Override
    public void show() {
        try {
            super.show();
            progressBar = (ProgressBar) findViewById(R.id.upgradePb);
            progressTextView = (TextView) findViewById(R.id.upgradeTextView);

            // 点击“取消”按钮后，不用更新
            findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.onEvent("Donotupgrade_click");
                    // The dialog closes before the listener is told the user declined.
                    dismiss();
                    updateListener.cancel();

                }
            });

            // A forced update hides the close button and its divider and blocks back-press and
            // outside-touch cancel; otherwise both are allowed.
            if (isForce) {
                findViewById(R.id.update_close).setVisibility(View.GONE);
                findViewById(R.id.divider_v).setVisibility(View.GONE);
                setCancelable(false);
            } else {
                setCancelable(true);
            }

            // 按钮“立即升级”,更新apk
            findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.onEvent("upgradenow_click");
                    // Replaces the button row with the progress row before handing the url, force
                    // flag and this dialog to the listener.
                    findViewById(R.id.upgradeBtn).setVisibility(View.INVISIBLE);
                    findViewById(R.id.divider_h).setVisibility(View.GONE);
                    findViewById(R.id.upgradeProgress).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.upgradeTextView)).setText("正在更新（0%）");
                    updateListener.update(url, isForce,UpdateDialog.this);
                }
            });


            // 显示新功能
            ((TextView) findViewById(R.id.update_new_version)).setText("v" + version + "新功能");

            // 显示更新内容
            TextView contentTxt = (TextView) findViewById(R.id.update_content);
            // The notes are rendered as HTML, and the scrolling movement method lets long notes
            // scroll inside the text view.
            contentTxt.setText(Html.fromHtml(notice));
            contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            // 90% of the screen width, for example 972 px on a 1080 px screen.
            lp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9);
            View decorView = getWindow().getDecorView();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            decorView.setPadding(10, 10, 10, 10);
            getWindow().setAttributes(lp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * update is called from the upgrade button, cancel from the close button, and isNew when the
     * version check request fails.
     */
    public interface UpdateListener {
        void update(String url, boolean isForce, UpdateDialog updateDialog);
        void cancel();
        void isNew();
    }


    /**
     * Gson maps JSON keys to these field names, so the version must arrive as
     * version_identification, which getVersion and setVersion wrap.
     */
    public static class UpdateModel  implements Serializable {
        private String version_identification;
        private String is_force;
        private String notice;
        private String apk_url;

        public String getVersion() {
            return version_identification;
        }

        public void setVersion(String version) {
            this.version_identification = version;
        }

        public String getIs_force() {
            return is_force;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }

    }
}
