package cn.lansabex.tms_huozhu.ui.main.order;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of order/canSegment: {allow, receive_name, receive_mobile, receive_address}. allow holds
 * the segment types ("1".."6") still possible; SegmentOrderActivity removes entries from it, so
 * it must be a mutable list (Gson gives an ArrayList). The receive_* values, when present, are the
 * receiver of the previous segment and become the sender of the next one.
 */
public class CanSegmentOrderModel implements Serializable {

    private List<String> allow;
    private String receive_name;
    private String receive_mobile;
    private String receive_address;

    public List<String> getAllow() {
        return allow;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_mobile() {
        return receive_mobile;
    }

    public String getReceive_address() {
        return receive_address;
    }
}
