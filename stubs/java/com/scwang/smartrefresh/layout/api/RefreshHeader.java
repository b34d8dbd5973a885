// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A header made by the default header creator (the app's utils.MyRefreshHeader). SmartRefreshLayout
 * shows getView() above its content while a refresh runs and hides it afterwards.
 */
public interface RefreshHeader {

    View getView();
}
