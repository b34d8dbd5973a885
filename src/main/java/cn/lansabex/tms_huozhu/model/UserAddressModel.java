package cn.lansabex.tms_huozhu.model;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * A sender or receiver address (customer). Parsed from addresserList / consigneeList /
 * addressRepository rows and from the "address" list of an order; sent back as part of the
 * order's "address" JSON; passed between screens as the "data" / "data_other" extras.
 * <p>
 * All values are text. lat and lng are decimal degrees ("0" when unknown). status "0" means the
 * coordinates are complete, "1" that they still need to be set. check_mode is the settlement mode
 * "1".."4". poi is client state: the entry came from an AMap POI search rather than the server.
 */
public class UserAddressModel implements Serializable {

    private String id;
    private String name;
    private String mobile;
    private String address;
    private String lat;
    private String lng;
    private String adcode;
    private String area;
    private String status;
    private String check_mode;
    private String created;
    private String company_name;
    private boolean poi;

    public UserAddressModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheck_mode() {
        return check_mode;
    }

    public void setCheck_mode(String check_mode) {
        this.check_mode = check_mode;
    }

    public String getCreated() {
        return created;
    }

    public String getCompany_name() {
        return company_name;
    }

    public boolean isPoi() {
        return poi;
    }

    public void setPoi(boolean poi) {
        this.poi = poi;
    }

    /**
     * Display text of status: "已完善" for "0", "待完善" for "1", "" otherwise.
     */
    public String getStatusStr() {
        if ("0".equals(status)) {
            return "已完善";
        }
        if ("1".equals(status)) {
            return "待完善";
        }
        return "";
    }

    /**
     * A new LatLng from lat and lng on each call; a missing or non-numeric value reads as 0.
     */
    public LatLng getLatLng() {
        return new LatLng(parse(lat), parse(lng));
    }

    private static double parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
