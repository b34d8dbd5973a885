/*
 * Holds one page of drivers with an int total count. Each Item mixes company, motorcade, sign and
 * auth state with card, licence and road transport fields, mostly as strings.
 */
package cn.lansabex.tms_huozhu.model;

import java.util.List;

public class DriverListBean {


    public int totalCount;
    public List<Item> result;

    public static class Item {
        public String company_id;
        public String company_name;
        public String name;
        public String mobile;
        public int auth_status;
        public String sign_status_str;
        /**
         * Coordinates arrive here as strings, unlike the double lat and lng of
         * AddressListBean.AddressBean, so they need parsing before map use.
         */
        public String lng;
        public String lat;
        public int sign_status;
        public String type_str;
        public String auth_status_str;
        public String motorcade_id;
        public String motorcade_name;
        public int type;
        public String id;
        public String vehicle_ids;
        public String licence_plate;
        public String card_no;
        public String card_start_time;
        public String card_end_time;
        public int person_status;
        public String person_status_str;
        public String person_auth_reject_reason;
        public String driver_licence_auth_reject_reason;
        public int road_transport_status;
        public String road_transport_status_str;
        public String road_transport_auth_reject_reason;
        public String road_transport_qualification_certificate_pic;
        public String road_transport_qualification_certificate_no;
        /**
         * A String here but an int in DriverDetailsBean.
         */
        public String driver_licence_status;
        public String driver_licence_status_str;
        public String driver_licence_class;
        public String driver_licence_valid_period_start_time;
        public String driver_licence_valid_period_end_time;
        public String driver_licence_issued_authority;

        /**
         * The only accessor; every other field is read directly.
         */
        public String getAuth_status_str() {
            return auth_status_str;
        }
    }
}
