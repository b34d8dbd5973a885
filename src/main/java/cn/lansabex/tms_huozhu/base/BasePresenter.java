/*
 * Keeps the view passed to the constructor in mView; attachView and detachView only log and leave
 * mView unchanged.
 */
package cn.lansabex.tms_huozhu.base;

import android.util.Log;

public class BasePresenter<T extends BaseView> {

    private static final String TAG = "BasePresenter";

    public T mView;

    public BasePresenter(T t) {
        mView = t;
    }

    /* 绑定View*/
    protected void attachView(T view) {
        Log.i(TAG, "attachView");
    }

    /* 解绑 */
    public void detachView() {
        Log.i(TAG, "detachView");
    }
}
