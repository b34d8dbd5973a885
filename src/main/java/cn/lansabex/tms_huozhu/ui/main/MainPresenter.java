/*
 * Reports the tab load to the view at once with a count of 0, whatever context is passed.
 */
package cn.lansabex.tms_huozhu.ui.main;

import android.content.Context;

import cn.lansabex.tms_huozhu.base.BasePresenter;

public class MainPresenter extends BasePresenter<MainView> {
    private final int time = 0;

    public MainPresenter(MainView mView) {
        super(mView);
    }

    public void loadTabData(Context context) {
        mView.loadTabComplete(0);
    }
}
