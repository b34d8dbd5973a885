package easier.log.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging front end. A message goes to every added adapter that reports it as loggable;
 * with no adapter added nothing is written.
 */
public final class Logger {

    private static final String TAG = "PRETTY_LOGGER";
    private static final List<AndroidLogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        if (adapter != null) {
            adapters.add(adapter);
        }
    }

    /**
     * A null message is written as "null".
     */
    public static void d(Object message) {
        for (AndroidLogAdapter adapter : adapters) {
            if (adapter.isLoggable(Log.DEBUG, TAG)) {
                adapter.log(Log.DEBUG, TAG, String.valueOf(message));
            }
        }
    }
}
