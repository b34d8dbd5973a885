package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One entry of the order, goods, waybill and carrier-waybill logs (a bare JSON array). All values
 * are display text; created_at is already formatted.
 */
public class LogModel implements Serializable {

    private String created_at;
    private String city;
    private String dept;
    private String user;
    private String desc;

    public String getCreated_at() {
        return created_at;
    }

    public String getCity() {
        return city;
    }

    public String getDept() {
        return dept;
    }

    public String getUser() {
        return user;
    }

    public String getDesc() {
        return desc;
    }
}
