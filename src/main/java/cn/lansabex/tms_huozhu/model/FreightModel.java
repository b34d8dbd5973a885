package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

/**
 * One configured fee from LoginPublicApi/getFreightConf: [{no, name}]. Custom fee values are
 * keyed "conf_" + no.
 */
public class FreightModel implements Serializable {

    private String no;
    private String name;

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }
}
