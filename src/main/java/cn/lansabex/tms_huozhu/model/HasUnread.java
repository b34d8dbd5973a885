/*
 * isHasUnread is true only when has_unread is exactly 1.
 */
package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

public class HasUnread implements Serializable {

    //0无未读数据 1有未读数据
    int has_unread;

    public boolean isHasUnread(){
        return has_unread==1;
    }
}
