// Stand-in for com.apkfuns.logutils (LogUtils), written from the app's calls: logs through
// android.util.Log under the tag "LogUtils"; nothing is logged while configAllowLog is false.
// The (String, Object...) forms format with String.format; a message that is not a valid format
// is logged as the text followed by the arguments.
package com.apkfuns.logutils;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class LogUtils {
    private static final String TAG = "LogUtils";

    public static boolean configAllowLog = true;

    private LogUtils() {
    }

    public static void d(Object message) {
        if (configAllowLog) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void i(Object message) {
        if (configAllowLog) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void i(String format, Object... args) {
        if (configAllowLog) {
            Log.i(TAG, format(format, args));
        }
    }

    public static void e(Object message) {
        if (configAllowLog) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void e(String format, Object... args) {
        if (configAllowLog) {
            Log.e(TAG, format(format, args));
        }
    }

    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (IllegalFormatException | NullPointerException e) {
            return format + " " + Arrays.toString(args);
        }
    }
}
