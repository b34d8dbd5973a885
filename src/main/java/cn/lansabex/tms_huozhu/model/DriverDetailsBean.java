/*
 * Flat record of one driver's profile, with identity card, driver licence and road transport
 * qualification sections. Each section has an int status, its text form in a matching _str field,
 * and a reject reason. The _is_long ints sit beside their start and end times, and overall auth,
 * driver type, transport status and balance follow.
 */
package cn.lansabex.tms_huozhu.model;

public class DriverDetailsBean {
    public String updated_at;
    public String id;
    public String name;
    public String mobile;
    public String avatar;
    public String logon_mode;
    public String created_at;
    public String ent_id;
    public String company_id;
    public String driver_card_addr;

    public String driver_card_issued_authority;
    public String card_no;
    public String card_start_time;
    public String card_end_time;
    public int card_time_is_long;
    public String card_front;

    public String card_back;

    public String driver_licence_no;
    public String driver_licence_class;
    public String driver_licence_valid_period_start_time;
    public String driver_licence_valid_period_end_time;
    public int driver_licence_valid_period_time_is_long;
    public String driver_licence_issued_authority;
    public String driver_licence_main_side;
    public String driver_licence_copy_side;
    public String driver_licence_auth_reject_reason;
    /**
     * An int here, while DriverListBean.Item declares the same field as a String, so values can't
     * be copied between the two without conversion.
     */
    public int driver_licence_status;
    public String driver_licence_status_str;

    public int person_is_passed;
    public int person_status;
    public String person_status_str;
    public String person_auth_reject_reason;
    public int auth_status;
    public String auth_status_str;
    public String auth_time;
    public String auth_reject_reason;

    public int road_transport_status;
    public String road_transport_status_str;
    public String road_transport_auth_time;
    public String road_transport_auth_reject_reason;
    public String road_transport_qualification_certificate_pic;
    public String bioassay;

    public int driver_type;
    public String driver_type_str;
    public String transport_status;
    public String transport_status_str;
    public String balance;

}
