// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.api;

/** What the refresh and load-more listeners receive; the app only calls setNoMoreData on it. */
public interface RefreshLayout {

    RefreshLayout setNoMoreData(boolean noMoreData);
}
