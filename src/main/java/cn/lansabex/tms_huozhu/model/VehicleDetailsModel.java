/*
 * Holds per-vehicle values as public fields that callers read and write directly, with no
 * accessors or checks. Most fields are Strings, auth_status and auth_is_passed are ints that read
 * 0 until set, and five fields use the nested KeyValue pair.
 */
package cn.lansabex.tms_huozhu.model;

public class VehicleDetailsModel {

    public String id;
    public String licence_plate;
    public String company_id;
    public String approved_load;
    public String gross_mass;
    public String road_transport_no;
    public String register_type;
    public String register_id;
    public String handler_id;
    public String is_upload;
    public String upload_time;
    public String use_character;
    public String upload_lock;
    public int auth_status;
    public String submit_review_time;
    public String auth_time;
    public String auth_status_str;
    public int auth_is_passed;
    public String auth_reject_reason;
    public String vin;
    public String register_date;
    public String issue_date;
    public String vehicle_license_issued_authority;
    public String updated;
    public String type;
    public KeyValue vehicle_type;
    public KeyValue assets_type;
    public KeyValue typeObj;
    public String owner;
    public KeyValue company;
    public String created;
    public String road_transport_operation_permit_no;
    public String road_transport_pic;
    public String vehicle_license_main_side;
    public String vehicle_license_copy_side;
    public KeyValue licence_plate_color;

    /**
     * A two-string pair, k and v. Each KeyValue field in the outer class is null until assigned,
     * so read k or v only after a null check.
     */
    public static class KeyValue{
        public String k;
        public String v;
    }
}
