/*
 * Subclasses get onNoDoubleClick; each listener instance keeps its own last-click time.
 */
package cn.lansabex.core.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on at most one click per interval (1000 ms unless given).
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private final int interval;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
        this(1000);
    }

    public NoDoubleClickListener(int interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet. With 1000 ms, taps at 5000 and 5600 ms: the second is dropped
        // and the clock is not reset.
        if (lastClickTime == 0 || now - lastClickTime >= interval) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
