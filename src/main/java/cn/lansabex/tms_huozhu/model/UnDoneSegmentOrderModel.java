/*
 * Wraps one list of strings. The getter returns the stored list itself, which is null until the
 * setter runs.
 */
package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;
import java.util.List;

public class UnDoneSegmentOrderModel implements Serializable {
    List<String> undone_segment_order;

    public List<String> getUndone_segment_order() {
        return undone_segment_order;
    }

    public void setUndone_segment_order(List<String> undone_segment_order) {
        this.undone_segment_order = undone_segment_order;
    }
}
