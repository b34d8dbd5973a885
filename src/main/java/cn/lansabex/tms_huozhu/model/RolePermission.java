package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * Reply of checkRoleAuth. The JSON key is not visible in the code; "isAuth" is assumed. A missing
 * key reads as false.
 */
public class RolePermission implements Serializable {

    private boolean isAuth;

    public boolean isAuth() {
        return isAuth;
    }
}
