package cn.lansabex.core.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Click throttle keyed by an object (a view, an activity, a string). check returns true when the
 * same key was let through less than the interval ago, and the caller then ignores the click.
 */
public class AntiShake {

    private static final int DEFAULT_INTERVAL = 1000;
    /**
     * Weak keys, so a throttled activity or view can still be collected.
     */
    private static final Map<Object, Long> lastTimes = new WeakHashMap<>();

    public static boolean check(Object o) {
        return check(o, DEFAULT_INTERVAL);
    }

    public static synchronized boolean check(Object o, int interval) {
        Object key = o == null ? AntiShake.class : o;
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < interval) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }
}
