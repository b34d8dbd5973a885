/*
 * Serializable holder of three values kept as strings, so distance and min_conf need parsing, and
 * is_allow a text comparison, before use; each has a plain getter and setter.
 */
package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

public class DistanceModel implements Serializable {
    String distance;
    String min_conf;
    String is_allow;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMin_conf() {
        return min_conf;
    }

    public void setMin_conf(String min_conf) {
        this.min_conf = min_conf;
    }

    public String getIs_allow() {
        return is_allow;
    }

    public void setIs_allow(String is_allow) {
        this.is_allow = is_allow;
    }
}
