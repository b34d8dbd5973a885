/*
 * Holds one page of saved addresses: a total count sent as a string, and address records with
 * region codes and coordinates.
 */
package cn.lansabex.tms_huozhu.model;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AddressListBean {


    public String totalCount;
    public List<AddressBean> result;

    public static class AddressBean {
        public String id;
        public String province_code;
        public String city_code;
        public String county_code;
        public String area;
        public String address;
        public double lat;
        public double lng;

        /**
         * Builds a new AMap LatLng on each call, latitude first.
         */
        public LatLng getLatLng(){
            return new LatLng(lat,lng);
        }

        public String getAddress() {
            return address;
        }

        public String getAdcode() {
            return county_code;
        }

        public String getArea() {
            return area;
        }
    }
}
