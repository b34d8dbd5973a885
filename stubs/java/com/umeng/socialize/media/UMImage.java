// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls: an image
// given by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "UMImage{resId=0x" + Integer.toHexString(resId) + "}";
    }
}
