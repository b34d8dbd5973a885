// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** dp to whole pixels with the system display density, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
