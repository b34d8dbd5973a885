/*
 * Carries segment_code and waybill_count as Strings plus an is_split int, each with a plain getter
 * and setter. is_split reads 0 until set.
 */
package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

public class SplitModel implements Serializable {

    /**
     * segment_code : S210929121948102
     * waybill_count : 1
     */


    String segment_code;
    /**
     * waybill_count is text, so a count must be parsed before any arithmetic.
     */
    String waybill_count;
    int is_split;

    public String getSegment_code() {
        return segment_code;
    }

    public void setSegment_code(String segment_code) {
        this.segment_code = segment_code;
    }

    public String getWaybill_count() {
        return waybill_count;
    }

    public void setWaybill_count(String waybill_count) {
        this.waybill_count = waybill_count;
    }

    public int getIs_split() {
        return is_split;
    }

    public void setIs_split(int is_split) {
        this.is_split = is_split;
    }

}
