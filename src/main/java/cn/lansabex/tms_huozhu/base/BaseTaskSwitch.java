/*
 * Counts activities that are started but not yet stopped, so the listener hears one foreground
 * call when the count leaves zero and one background call when it returns to zero. init registers
 * the single instance with the Application, and setOnTaskSwitchListener then installs one
 * listener, replacing any earlier one. Activities started before init are not counted.
 */
package cn.lansabex.tms_huozhu.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (the first activity started) and goes to the
 * background (the last started activity stopped).
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {

    private static BaseTaskSwitch instance;

    /**
     * Never goes negative, because the stop guard skips the decrement at zero, for example a stop
     * for an activity started before init.
     */
    private int startedCount = 0;
    private OnTaskSwitchListener mOnTaskSwitchListener;

    /**
     * Registers once per process; later calls return the same instance.
     */
    public static synchronized BaseTaskSwitch init(Application application) {
        if (instance == null) {
            instance = new BaseTaskSwitch();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
        mOnTaskSwitchListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the step from 0 to 1 fires; with a
        // null listener that step is counted but not reported.
        if (startedCount++ == 0 && mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onTaskSwitchToForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Example: two activities are started (2), one stops (1, no call), then the other stops
        // (0, background call).
        if (startedCount > 0 && --startedCount == 0 && mOnTaskSwitchListener != null) {
            mOnTaskSwitchListener.onTaskSwitchToBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnTaskSwitchListener {

        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();
    }
}
