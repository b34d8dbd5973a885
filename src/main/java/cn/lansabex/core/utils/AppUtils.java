package cn.lansabex.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.login.RegisterActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * App-wide helpers. The intent* methods are called from network callbacks off the main thread,
 * so they do their work on the main thread.
 */
public class AppUtils {

    /**
     * Every open BaseActivity, oldest first. BaseActivity adds itself in onCreate and removes
     * itself in onDestroy.
     */
    public static List<Activity> activities = new CopyOnWriteArrayList<>();

    /**
     * Set while a forced update is pending; the 9999 prompt is not shown then.
     */
    public static boolean isForceUpdate = false;

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static Context appContext(Context context) {
        if (context == null && activities.size() > 0) {
            context = activities.get(activities.size() - 1);
        }
        return context == null ? null : context.getApplicationContext();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The installed versionCode, or 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(pm.getApplicationLabel(info));
    }

    /**
     * Closes every open screen, forgets the signed-in user's id and token (as 退出登录 does) and
     * opens the login screen in a new task. With the token already gone the login screen is on
     * its way, so requests that fail together open it once.
     */
    public static void intentLogin(Context context) {
        final Context app = appContext(context);
        if (app == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty((String) SharedPreferencesUtil.getData(app, "token", ""))) {
                    return;
                }
                SharedPreferencesUtil.saveData(app, "id", "");
                SharedPreferencesUtil.saveData(app, "token", "");
                List<Activity> open = new ArrayList<>(activities);
                Intent intent = new Intent(app, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
                for (Activity activity : open) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Code 605 (with the server message) and 608: the account has to register first, so the
     * message is shown and the register screen opens.
     */
    public static void intentRegister(Context context, final String msg, String data) {
        final Context app = appContext(context);
        if (app == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(app, msg);
                Intent intent = new Intent(app, RegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        });
    }

    /**
     * Code 602 with a payload: handled like intentRegister.
     */
    public static void intentRegister602(Context context, String msg, String data) {
        intentRegister(context, msg, data);
    }

    /**
     * Code 9999: shows the server message in a dialog over the newest screen, or as a toast when
     * no screen is open.
     */
    public static void intent9999(Context context, final String msg, String data) {
        final Context app = appContext(context);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity top = activities.size() > 0 ? activities.get(activities.size() - 1) : null;
                if (top == null || top.isFinishing()) {
                    ToastUtils.showShort(app, msg);
                    return;
                }
                new AlertDialog.Builder(top)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    public static boolean isSoftShowing(Activity activity) {
        return StringUtils.isSoftShowing(activity);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the text is digits only.
     */
    public static boolean isNumeric(String str) {
        return str != null && Pattern.matches("^[0-9]+$", str);
    }

    /**
     * True when the text is letters only.
     */
    public static boolean isChar(String str) {
        return str != null && Pattern.matches("^[a-zA-Z]+$", str);
    }

    public static boolean containChinese(String str) {
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void installApk(String path, Context context) {
        try {
            context.startActivity(installApkIntent(path, context));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context, "安装失败");
        }
    }

    /**
     * An install intent for the apk at path. From Android 7 on the file is shared through the
     * FileProvider with authority "<package>.fileprovider".
     */
    public static Intent installApkIntent(String path, Context context) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort(context, "未找到浏览器");
        }
    }

    /**
     * Finishes every open screen; the process keeps running.
     */
    public static void exitApp(Context context) {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
