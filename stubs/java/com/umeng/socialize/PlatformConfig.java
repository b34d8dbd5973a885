// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls. There is
// no sharing: the WeChat app id is only logged.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
        Log.i("UMShare", "setWeixin " + appId);
    }
}
