/*
 * Flat holder for a vehicle relation: coded values such as vehicle_type, licence_plate_color,
 * channel and auth_status each come with a matching _str text field, all as strings.
 */
package cn.lansabex.tms_huozhu.model;

public class GetVehicleRelationBean {

    public String licence_plate;
    public String vehicle_id;
    public String  vehicle_type;
    public String  vehicle_type_str;
    public String  licence_plate_color;
    public String licence_plate_color_str;
    public String owner;
    public String channel;
    public String channel_str;
    public String  auth_status;
    public String auth_status_str;
    public String gross_mass;
}
