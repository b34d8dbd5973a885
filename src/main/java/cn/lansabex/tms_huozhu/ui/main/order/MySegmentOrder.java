package cn.lansabex.tms_huozhu.ui.main.order;

import java.io.Serializable;

/**
 * One row of order/segmentList (a bare JSON array). All values are text: created_at is epoch
 * seconds, segment_type is "1".."6" ("5" and "6" go to a carrier), segment_status is "10", "20"
 * or "30"; both must not be null. SegmentOrderListActivity replaces an empty driver, carrier or
 * carrier_name with "--" in the model itself.
 */
public class MySegmentOrder implements Serializable {

    private String created_at;
    private String segment_code;
    private String segment_type;
    private String segment_status;
    private String send_name;
    private String send_mobile;
    private String receive_name;
    private String receive_mobile;
    private String driver;
    private String carrier;
    private String carrier_name;

    public String getCreated_at() {
        return created_at;
    }

    public String getSegment_code() {
        return segment_code;
    }

    public String getSegment_type() {
        return segment_type;
    }

    public String getSegment_status() {
        return segment_status;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getSend_mobile() {
        return send_mobile;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_mobile() {
        return receive_mobile;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }
}
