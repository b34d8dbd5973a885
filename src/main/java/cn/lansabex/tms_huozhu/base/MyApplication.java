/*
 * Prepares the app process. Any process other than the main one exits at once; the main one stores
 * the singleton, mutes the Logger adapter, builds the InitSomething helper, starts consent-gated
 * SDKs, sets the global refresh header and footer, and sets up the network library. A task-switch
 * listener keeps isForeRound current and forwards foreground and background events to one optional
 * registered listener. On each return to the foreground it writes "0" to the lat and lng
 * preferences. A last known AMapLocation is held statically, with a fixed default when none has
 * been set.
 */
package cn.lansabex.tms_huozhu.base;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.utils.MyRefreshHeader;

import com.amap.api.location.AMapLocation;
import com.apkfuns.logutils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import easier.log.logger.AndroidLogAdapter;
import easier.log.logger.Logger;

import java.util.List;
import java.util.Objects;

public class MyApplication extends Application {
    public static final long serviceId = 205029L;
    /**
     * Assigned only in the main process's onCreate, so it is null before onCreate and in any other
     * process of the app.
     */
    private static MyApplication application;
    /**
     * Flipped by the task-switch callbacks; it stays false until the first switch to the
     * foreground is reported.
     */
    public static boolean isForeRound = false;
    public static boolean isStartService = false;
    private static AMapLocation location;
    public static boolean fahuoTipIsShow=false;
    public static boolean shouhuoTipIsShow=false;
    public static boolean isShowTips=false;
    public static MyApplication getApplication() {
        return application;
    }

    /**
     * Lazily builds a default location with fixed coordinates and city when none is stored;
     * passing null to setLocation makes the next call rebuild it.
     */
    public static AMapLocation getLocation() {
        if (location == null) {
            location = new AMapLocation("");
            location.setLatitude(39.918043);
            location.setLongitude(116.397005);
            location.setCity("北京市");
        }
        return location;
    }

    public static void setLocation(AMapLocation location) {
        MyApplication.location = location;
    }

    /**
     * Scans the running app processes for the given pid and returns that process's name, or null
     * when the list is unavailable or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes stop here, and so does any process whose name can't be resolved,
        // since null never equals the package name; SDKs, listeners and the singleton are set up
        // in the main process only.
        if (!Objects.equals(getProcessName(this, android.os.Process.myPid()), getPackageName())) {
            return;
        }
        application = this;
        // isLoggable always returns false, so nothing sent through this Logger reaches the Android
        // log.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        // Must be assigned before initLater, which dereferences init whenever the consent flag is
        // set.
        init = new InitSomething(getApplication());
        initLater();
        //初始化刷新库
        initRefresh();
        //初始化网络请求库
        init.initOkGo(getApplication());
        BaseTaskSwitch.init(this)
                .setOnTaskSwitchListener(new BaseTaskSwitch.OnTaskSwitchListener() {
                    @Override
                    public void onTaskSwitchToForeground() {
                        LogUtils.i("BaseTaskSwitch_切换到前台");
                        isForeRound = true;
                        // The notification with id 1001 is cancelled only when a listener is
                        // registered, because the cancel call sits inside this check.
                        if (mOnTaskSwitchListener != null) {
                            mOnTaskSwitchListener.onTaskSwitchToForeground();
                            cancelNotification(getApplicationContext());

                        }
                        // Reset on every return to the foreground, overwriting any stored
                        // coordinates.
                        SharedPreferencesUtil.saveData(MyApplication.this, "lat", "0");
                        SharedPreferencesUtil.saveData(MyApplication.this, "lng", "0");

                    }

                    @Override
                    public void onTaskSwitchToBackground() {
                        LogUtils.i("BaseTaskSwitch_切换到后台");
                        isForeRound = false;
                        if (mOnTaskSwitchListener != null) {
                            mOnTaskSwitchListener.onTaskSwitchToBackground();
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            createNotification(getApplicationContext());
                        }

                    }
                });


    }

    /**
     * 友盟等第三方库初始化、经用户同意才初始化
     */
    public void initLater() {
        // Defaults to false, so on a fresh install none of the four SDKs starts until the flag is
        // saved and initLater is called again.
        Boolean showed = (Boolean) SharedPreferencesUtil.getData(this, "index_policy_showed", false);
        if (showed) {
            init.initUmeng(this);
            init.initBugly(this);
            init.initJpush(this);
            init.initFaceLib(this);
        }
    }

    private void cancelNotification(Context context){
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(1001);
    }

    private void createNotification(Context context) {

    }

    InitSomething init;
    /**
     * Single slot: each setOnTaskSwitchListener call replaces the previous listener, and null
     * stops forwarding.
     */
    private BaseTaskSwitch.OnTaskSwitchListener mOnTaskSwitchListener;

    public void setOnTaskSwitchListener(BaseTaskSwitch.OnTaskSwitchListener onTaskSwitchListener) {
        mOnTaskSwitchListener = onTaskSwitchListener;
    }

    private void configUnits() {

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in secondary dex files are loadable before onCreate
        // uses them.
        MultiDex.install(base);//64k限制
    }

    /**
     * Registers global creators, so every SmartRefreshLayout created afterwards gets
     * MyRefreshHeader and the classic footer without per-layout setup.
     */
    private void initRefresh() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new MyRefreshHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // The footer uses drawable size 20, an accent from colorSettingTxt, a finish duration
            // of zero and a title text size of 14.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20)
                        .setAccentColor(context.getResources().getColor(R.color.colorSettingTxt))
                        .setFinishDuration(0).setTextSizeTitle(14);
            }
        });
    }


}
