// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls. There is
// no sharing, so an activity result is only logged.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("UMShare", "onActivityResult " + requestCode + " " + resultCode);
    }
}
