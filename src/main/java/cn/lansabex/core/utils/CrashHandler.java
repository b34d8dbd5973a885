/*
 * Keeps the main thread's message loop running after an uncaught exception and turns each such
 * exception into a crash report written to the log. init stores the context and posts a task that
 * runs Looper.loop() inside a try, re-entering it forever, so a throw from any main-thread message
 * lands in the catch instead of ending the thread. handleException then resets the shared buffer
 * sb, and saveCrashInfo2File fills it with the device and package fields that collectDeviceInfo
 * puts into infos, followed by the stack traces.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler {

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static CrashHandler INSTANCE;
    private Context mContext;
    private final boolean isOpen = false;

    /**
     * collectDeviceInfo puts the same keys on every successful call, so a later crash replaces
     * these values rather than adding entries.
     */
    private final Map<String, String> infos = new HashMap<>();
    /**
     * Replaced by handleException before each report; saveCrashInfo2File appends to it and needs
     * it to be non-null.
     */
    StringBuffer sb;

    public static CrashHandler getInstance() {

        if (INSTANCE == null) {

            INSTANCE = new CrashHandler();

        }

        return INSTANCE;

    }

    private CrashHandler() {

    }

    /**
     * Must be called before any crash is handled, because mContext is what collectDeviceInfo reads
     * the package info from.
     */
    public void init(Context context) {

        mContext = context;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Keep the main looper running after an uncaught exception
                while (true) {
                    try {
                        // While this nested loop runs, it dispatches all later main-thread
                        // messages. An exception from any of them ends only this call, and the
                        // while loop starts dispatching again.
                        Looper.loop();
                    } catch (Throwable e) {
                        LogUtils.e("主线程异常", e.getMessage() + "");
                        e.printStackTrace();


                        handleException(e);
                    }
                }
            }

        });

    }

    private void handleException(Throwable ex) {
        if (ex == null) {
            return;
        }
        sb = new StringBuffer();
        String crashLog = saveCrashInfo2File(ex);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                if (mContext == null) {
                    return;
                }
                // The looper is quit before loop() is called, so loop() returns at once and the
                // thread ends.
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();

    }


    public void collectDeviceInfo(Context ctx) {

        try {

            PackageManager pm = ctx.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {

                // A missing version name is stored as the text "null", so the report line still
                // appears.
                String versionName = pi.versionName == null ? "null" : pi.versionName;

                String versionCode = pi.versionCode + "";

                infos.put("APP_NAME", versionName);

                infos.put("APP_CODE", versionCode);

                infos.put("BRAND", Build.BRAND);
                infos.put("DEVICE", Build.DEVICE);
                infos.put("MODEL", Build.MODEL);
                infos.put("VERSION", Build.VERSION.RELEASE);
                // Stored in seconds: for example, 12345678 ms becomes 12345.
                infos.put("CRASH_TIME", String.valueOf(System.currentTimeMillis() / 1000));

            }

        } catch (PackageManager.NameNotFoundException e) {

            // On failure infos keeps whatever an earlier call stored, or stays empty.
            Log.e("CrashHandleran", e.getMessage());

        }

    }

    private String saveCrashInfo2File(Throwable ex) {

        collectDeviceInfo(mContext);

        sb.append("--" + "设备信息：" + "\n");

        // HashMap iteration order is not fixed, so the key order in the report can vary.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();

            String value = entry.getValue();

            sb.append(key + "=" + value + "\n");

        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append("--" + "崩溃信息：" + "\n");
        sb.append(result);
        Log.e("崩溃信息", sb.toString() + "");
        return sb.toString();
    }
}
