// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A footer made by the default footer creator. SmartRefreshLayout shows getView() below its content
 * while loading more (and, with setEnableFooterFollowWhenLoadFinished(true), once there is no more
 * data), and tells it about the no-more-data state.
 */
public interface RefreshFooter {

    View getView();

    /** @return whether the footer shows the no-more-data state */
    boolean setNoMoreData(boolean noMoreData);
}
