package easier.log.logger;

import android.util.Log;

/**
 * Writes Logger output to logcat. Override isLoggable to filter; every priority passes by
 * default.
 */
public class AndroidLogAdapter {

    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
