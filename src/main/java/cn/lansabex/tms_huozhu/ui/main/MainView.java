/*
 * View callback that receives the unread count once tabs load.
 */
package cn.lansabex.tms_huozhu.ui.main;

import cn.lansabex.tms_huozhu.base.BaseView;

public interface MainView extends BaseView {
    void loadTabComplete(int unReadCount);
}
