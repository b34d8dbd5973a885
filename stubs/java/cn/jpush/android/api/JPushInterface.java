// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), written from the app's calls.
// There is no push service: init only marks the application as registered, and
// getRegistrationID then returns an id derived from the package name (the same on every run),
// or "" before init for that application.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static volatile boolean debugMode;
    private static volatile WeakReference<Context> initialized = new WeakReference<>(null);

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = new WeakReference<>(context.getApplicationContext());
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static String getRegistrationID(Context context) {
        if (initialized.get() != context.getApplicationContext()) {
            return "";
        }
        String name = "jpush:" + context.getPackageName();
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
