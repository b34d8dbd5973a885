/*
 * Callbacks a view receives when a network request starts and when it ends.
 */
package cn.lansabex.tms_huozhu.base;

public interface BaseView{



    /**
     * 网络请求开始
     */
    void onProgressStart();

    /**
     * 网络请求结束
     */
    void onProgressEnd();

}
