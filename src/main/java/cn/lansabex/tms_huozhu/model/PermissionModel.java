package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Permission replies. Only the nested PermissionAllModel is used.
 */
public class PermissionModel implements Serializable {

    /**
     * Reply of authData: {"checked":["consignorAdd", ...]}, the names of the granted actions.
     */
    public static class PermissionAllModel implements Serializable {
        public List<String> checked;
    }
}
