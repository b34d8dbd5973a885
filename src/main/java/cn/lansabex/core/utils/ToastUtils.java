package cn.lansabex.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts that may be asked for from any thread: off the main thread the toast is posted to
 * it. Empty messages and a missing context show nothing.
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = getAppContext(context);
        if (appContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showShort(Context context, int resId) {
        Context appContext = getAppContext(context);
        if (appContext == null) {
            return;
        }
        showShort(appContext, appContext.getString(resId));
    }

    /**
     * Falls back to the most recently opened activity when no context is given.
     */
    private static Context getAppContext(Context context) {
        if (context == null && AppUtils.activities.size() > 0) {
            context = AppUtils.activities.get(AppUtils.activities.size() - 1);
        }
        return context == null ? null : context.getApplicationContext();
    }
}
