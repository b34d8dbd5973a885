package cn.lansabex.core.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and formatting of the epoch-second times the server sends.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DIGITS = Pattern.compile("^-?\\d+$");

    /**
     * Null-safe: null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * True when the visible part of the window ends above two thirds of the decor view, which is
     * what an open soft keyboard does.
     */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Formats epoch seconds, for example FormatTime(1700000000, "yyyy-MM-dd HH:mm").
     */
    public static String FormatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }

    /**
     * Formats an epoch-second string as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateToString(String time) {
        return getDateToString(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Formats an epoch-second string with the pattern. An empty input gives "", and text that is
     * not a number is returned unchanged.
     */
    public static String getDateToString(String time, String pattern) {
        if (isEmpty(time)) {
            return "";
        }
        if (!DIGITS.matcher(time).matches()) {
            return time;
        }
        return FormatTime(Long.parseLong(time), pattern);
    }

    /**
     * Formats epoch seconds as "yyyy-MM-dd HH:mm".
     */
    public static String getInstantTime(long time) {
        return FormatTime(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Formats an epoch-second string as "MM-dd HH:mm" inside the current year and as
     * "yyyy-MM-dd HH:mm" otherwise.
     */
    public static String formatTimeWithNoCurrentYear(String time) {
        if (isEmpty(time) || !DIGITS.matcher(time).matches()) {
            return time == null ? "" : time;
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(Long.parseLong(time) * 1000);
        if (calendar.get(Calendar.YEAR) == currentYear) {
            return getDateToString(time, "MM-dd HH:mm");
        }
        return getDateToString(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Joins province, city and county, leaving out empty parts and a part equal to the one before
     * it, so "上海市", "上海市", "浦东新区" gives "上海市浦东新区".
     */
    public static String formatAddress(String province, String city, String county) {
        StringBuilder builder = new StringBuilder();
        String last = null;
        for (String part : new String[]{province, city, county}) {
            if (isEmpty(part) || part.equals(last)) {
                continue;
            }
            builder.append(part);
            last = part;
        }
        return builder.toString();
    }
}
