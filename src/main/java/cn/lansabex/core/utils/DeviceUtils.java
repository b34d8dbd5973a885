package cn.lansabex.core.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device facts for request headers.
 */
public class DeviceUtils {

    /**
     * The system http agent (or a "Dalvik ... (Android x; model)" line built like it), reduced to
     * printable ASCII because OkHttp rejects other characters in header values.
     */
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (StringUtils.isEmpty(agent)) {
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                builder.append(c);
            } else {
                builder.append('?');
            }
        }
        return builder.toString();
    }
}
