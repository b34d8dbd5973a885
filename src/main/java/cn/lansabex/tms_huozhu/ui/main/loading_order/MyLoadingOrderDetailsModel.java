/*
 * Holds the details of one loading order as parsed from JSON, together with the waybills and
 * carriers attached to it. The outer class and its two nested bean classes are plain field
 * holders. Each has a static objectFromData that hands a JSON string to Gson, which fills fields
 * by matching JSON keys to field names exactly. Each class implements Serializable, so a filled
 * instance can be passed on as one object graph with its nested lists. No method checks, converts
 * or links values, so every field holds exactly what the JSON held, or null or zero when a key was
 * absent.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance describes one loading order. There are no annotations or custom adapters, so Gson's
 * default rules apply: each field is read from the JSON key with the same spelling. Renaming any
 * field here silently stops it from being filled, without an error.
 */
public class MyLoadingOrderDetailsModel implements Serializable {

    /**
     * The id of this record is kept apart from cargo_loading_id and cargo_loading_sn. Nothing here
     * ties these three together, so callers must pick the one their request expects.
     */
    private String id;
    private String cargo_loading_id;
    private String write_off_mode;
    private String cargo_loading_sn;
    private String company_id;
    private String company;
    private String created;
    /**
     * Several values come as a pair: a raw field and a matching _str field, such as
     * cargo_loading_type and cargo_loading_type_str. Each is set on its own and nothing derives
     * one from the other, so changing one through a setter leaves the other stale.
     */
    private String cargo_loading_type;
    private String cargo_loading_type_str;
    private String order_type;
    private String order_type_str;
    private String departure_time;
    private String carrier_mode;
    private String carrier_mode_str;
    private String status;
    private String status_str;
    private String sub_status;
    private String sub_status_str;
    private String take_time;
    /**
     * This field has package access, unlike its neighbours, but Gson still binds non-static,
     * non-transient fields of any access. A JSON key "type" would fill it, and when absent it
     * stays 0.
     */
    int type;
    private String over_time;
    private String departure_place;
    private String departure_place_adcode;
    private String destination_adcode;
    /**
     * Coordinates are kept as String. Gson's String adapter also accepts JSON numbers, so a value
     * like 30.5 arrives as the text "30.5" and must be parsed before it is used as a number.
     */
    private String departure_place_lat;
    private String departure_place_lng;
    private String departure_place_area;
    private String destination;
    private String destination_lat;
    private String destination_lng;
    private String destination_area;
    /**
     * Weights, freight values and fees are Strings, not numbers. Sums or comparisons need parsing
     * first, and a missing key leaves null rather than zero.
     */
    private String gross_weight;
    private String driver_freight_compute_mode;
    private String driver_freight_compute_mode_str;
    private String avg_time;
    /**
     * driver_freight, service_fee, freight_sum and driver_freight_custom are stored independently.
     * The class does not compute freight_sum from the other values, so they only agree if the JSON
     * sent them that way.
     */
    private String driver_freight;
    private String service_fee;
    private String freight_sum;
    private String driver_freight_custom;
    private String check_status;
    private String check_status_str;
    private String last_write_off_time;
    /**
     * Removed waybill ids come as one String, not a list. Any splitting into separate ids happens
     * outside this class.
     */
    private String removed_waybill_ids;
    private String cancel_waybill_count;
    /**
     * The capitalised name matches the JSON key exactly, which is what lets Gson fill it. Because
     * the declared type is ArrayList, Gson builds an ArrayList directly. The field stays null when
     * the key is absent, so callers must check for null before iterating.
     */
    private ArrayList<WaybillInfoBean> WaybillInfo;
    /**
     * Declared as the List interface, so Gson creates its default ArrayList for it. Like
     * WaybillInfo, it is null rather than empty when the key is missing.
     */
    private List<CarriersInfoBean> CarriersInfo;

    private String checkout_order_id;
    /**
     * As an int, this field reads 0 both when the key is missing and when the JSON sends 0, so the
     * two cases cannot be told apart.
     */
    private int is_loading;
    private String created_at;
    /**
     * Numeric twin of departure_time. Gson accepts a JSON number or a numeric string here, but any
     * other text makes fromJson throw. An absent key leaves 0.
     */
    private long departure_time_int;

    /**
     * Returns the package-level type field, which may have been set by Gson from the key "type" or
     * by setType.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_loading() {
        return is_loading;
    }

    public void setIs_loading(int is_loading) {
        this.is_loading = is_loading;
    }

    public String getCheckout_order_id() {
        return checkout_order_id;
    }

    public void setCheckout_order_id(String checkout_order_id) {
        this.checkout_order_id = checkout_order_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getDeparture_time_int() {
        return departure_time_int;
    }

    public void setDeparture_time_int(long departure_time_int) {
        this.departure_time_int = departure_time_int;
    }

    /**
     * A new Gson is created on each call, and its fromJson returns null for a null input string.
     * Malformed JSON, or a value that cannot fit a numeric field such as departure_time_int,
     * throws a JsonSyntaxException instead of returning a partly filled object.
     */
    public static MyLoadingOrderDetailsModel objectFromData(String str) {
        return new Gson().fromJson(str, MyLoadingOrderDetailsModel.class);
    }

    public String getDeparture_place_adcode() {
        return departure_place_adcode;
    }

    public void setDeparture_place_adcode(String departure_place_adcode) {
        this.departure_place_adcode = departure_place_adcode;
    }

    /**
     * Paired with departure_place_adcode. Both are plain text read from JSON and are never checked
     * against each other.
     */
    public String getDestination_adcode() {
        return destination_adcode;
    }

    public void setDestination_adcode(String destination_adcode) {
        this.destination_adcode = destination_adcode;
    }

    public String getCargo_loading_id() {
        return cargo_loading_id;
    }

    public void setCargo_loading_id(String cargo_loading_id) {
        this.cargo_loading_id = cargo_loading_id;
    }

    public String getWrite_off_mode() {
        return write_off_mode;
    }

    public void setWrite_off_mode(String write_off_mode) {
        this.write_off_mode = write_off_mode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCargo_loading_sn() {
        return cargo_loading_sn;
    }

    public void setCargo_loading_sn(String cargo_loading_sn) {
        this.cargo_loading_sn = cargo_loading_sn;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCargo_loading_type() {
        return cargo_loading_type;
    }

    public void setCargo_loading_type(String cargo_loading_type) {
        this.cargo_loading_type = cargo_loading_type;
    }

    public String getCargo_loading_type_str() {
        return cargo_loading_type_str;
    }

    public void setCargo_loading_type_str(String cargo_loading_type_str) {
        this.cargo_loading_type_str = cargo_loading_type_str;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_type_str() {
        return order_type_str;
    }

    public void setOrder_type_str(String order_type_str) {
        this.order_type_str = order_type_str;
    }

    /**
     * Returns the text form of the departure time. The long form lives in departure_time_int, and
     * the two are filled separately by JSON, so either can be empty while the other is set.
     */
    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getCarrier_mode() {
        return carrier_mode;
    }

    public void setCarrier_mode(String carrier_mode) {
        this.carrier_mode = carrier_mode;
    }

    public String getCarrier_mode_str() {
        return carrier_mode_str;
    }

    public void setCarrier_mode_str(String carrier_mode_str) {
        this.carrier_mode_str = carrier_mode_str;
    }

    /**
     * The raw status and its _str text are read separately. Code that branches on state should use
     * this raw value, since the _str field is only the text that arrived alongside it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    /**
     * sub_status is independent of status. Nothing in this class restricts which sub_status values
     * go with which status.
     */
    public String getSub_status() {
        return sub_status;
    }

    public void setSub_status(String sub_status) {
        this.sub_status = sub_status;
    }

    public String getSub_status_str() {
        return sub_status_str;
    }

    public void setSub_status_str(String sub_status_str) {
        this.sub_status_str = sub_status_str;
    }

    public String getTake_time() {
        return take_time;
    }
    /**
     * A field can be declared between methods in Java, and Gson binds it the same as the fields at
     * the top of the class.
     */
    private String consignor_take_time;

    /**
     * This getter is separate from getTake_time. The two times come from different JSON keys and
     * neither falls back to the other.
     */
    public String getConsignor_take_time() {
        return consignor_take_time;
    }

    public void setConsignor_take_time(String consignor_take_time) {
        this.consignor_take_time = consignor_take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getDeparture_place() {
        return departure_place;
    }

    public void setDeparture_place(String departure_place) {
        this.departure_place = departure_place;
    }

    /**
     * Returns the raw text, or null when the key was absent. Parse and null-check it before
     * building a map coordinate.
     */
    public String getDeparture_place_lat() {
        return departure_place_lat;
    }

    public void setDeparture_place_lat(String departure_place_lat) {
        this.departure_place_lat = departure_place_lat;
    }

    public String getDeparture_place_lng() {
        return departure_place_lng;
    }

    public void setDeparture_place_lng(String departure_place_lng) {
        this.departure_place_lng = departure_place_lng;
    }

    public String getDeparture_place_area() {
        return departure_place_area;
    }

    public void setDeparture_place_area(String departure_place_area) {
        this.departure_place_area = departure_place_area;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public String getDestination_lng() {
        return destination_lng;
    }

    public void setDestination_lng(String destination_lng) {
        this.destination_lng = destination_lng;
    }

    public String getDestination_area() {
        return destination_area;
    }

    public void setDestination_area(String destination_area) {
        this.destination_area = destination_area;
    }

    public String getGross_weight() {
        return gross_weight;
    }

    public void setGross_weight(String gross_weight) {
        this.gross_weight = gross_weight;
    }

    public String getDriver_freight_compute_mode() {
        return driver_freight_compute_mode;
    }

    public void setDriver_freight_compute_mode(String driver_freight_compute_mode) {
        this.driver_freight_compute_mode = driver_freight_compute_mode;
    }

    public String getDriver_freight_compute_mode_str() {
        return driver_freight_compute_mode_str;
    }

    public void setDriver_freight_compute_mode_str(String driver_freight_compute_mode_str) {
        this.driver_freight_compute_mode_str = driver_freight_compute_mode_str;
    }

    public String getAvg_time() {
        return avg_time;
    }

    public void setAvg_time(String avg_time) {
        this.avg_time = avg_time;
    }

    public String getDriver_freight() {
        return driver_freight;
    }

    public void setDriver_freight(String driver_freight) {
        this.driver_freight = driver_freight;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    /**
     * Returns the total exactly as received. Updating driver_freight or service_fee through their
     * setters does not change this value.
     */
    public String getFreight_sum() {
        return freight_sum;
    }

    public void setFreight_sum(String freight_sum) {
        this.freight_sum = freight_sum;
    }

    public String getDriver_freight_custom() {
        return driver_freight_custom;
    }

    public void setDriver_freight_custom(String driver_freight_custom) {
        this.driver_freight_custom = driver_freight_custom;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getCheck_status_str() {
        return check_status_str;
    }

    public void setCheck_status_str(String check_status_str) {
        this.check_status_str = check_status_str;
    }

    public String getLast_write_off_time() {
        return last_write_off_time;
    }

    public void setLast_write_off_time(String last_write_off_time) {
        this.last_write_off_time = last_write_off_time;
    }

    public String getRemoved_waybill_ids() {
        return removed_waybill_ids;
    }

    public void setRemoved_waybill_ids(String removed_waybill_ids) {
        this.removed_waybill_ids = removed_waybill_ids;
    }

    /**
     * A count held as text. A JSON number such as 2 arrives as "2", so numeric comparisons need
     * parsing and a null check.
     */
    public String getCancel_waybill_count() {
        return cancel_waybill_count;
    }

    public void setCancel_waybill_count(String cancel_waybill_count) {
        this.cancel_waybill_count = cancel_waybill_count;
    }

    /**
     * Returns the model's own list, not a copy. Adding, removing or reordering items through the
     * returned list changes this model directly.
     */
    public ArrayList<WaybillInfoBean> getWaybillInfo() {
        return WaybillInfo;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that list show up in
     * this model, and a null argument clears the field.
     */
    public void setWaybillInfo(ArrayList<WaybillInfoBean> WaybillInfo) {
        this.WaybillInfo = WaybillInfo;
    }

    /**
     * Like getWaybillInfo, returns the stored list itself, which may be null when the JSON had no
     * CarriersInfo key.
     */
    public List<CarriersInfoBean> getCarriersInfo() {
        return CarriersInfo;
    }

    public void setCarriersInfo(List<CarriersInfoBean> CarriersInfo) {
        this.CarriersInfo = CarriersInfo;
    }


    /**
     * A flat record for one carrier entry in the CarriersInfo list. It holds fleet, captain,
     * consignor, driver and vehicle fields side by side. It is static, so it can be built by Gson
     * or deserialised without an outer order instance, and it is Serializable so the outer list
     * can be written with the order.
     */
    public static class CarriersInfoBean implements Serializable {

        /**
         * carriers_type and its _str text sit beside every group of party fields. Nothing here
         * enforces that only the fields for one kind of carrier are filled, so any of them may be
         * null.
         */
        private String carriers_type;
        private String carriers_type_str;
        private String motorcade_id;
        private String motorcade_name;
        private String captain_name;
        private String captain_mobile;
        private String consignor_id;
        private String consignor_name;
        private String consignor_mobile;
        private String driver_id;
        private String driver_type;
        private String driver_type_str;
        private String driver_name;
        private String driver_mobile;
        /**
         * The vehicle fields identify a vehicle by id and licence_plate. Both are text and both
         * may be null when the carrier entry carries no vehicle.
         */
        private String vehicle_id;
        private String vehicle_nature;
        private String vehicle_nature_str;
        private String licence_plate;
        private String vehicle_type;
        private String take_status;
        private String take_status_str;

        /**
         * Parses one carrier object on its own, with the same rules as the outer objectFromData:
         * null input gives null and malformed JSON throws.
         */
        public static CarriersInfoBean objectFromData(String str) {
            return new Gson().fromJson(str, CarriersInfoBean.class);
        }

        public String getCarriers_type() {
            return carriers_type;
        }

        public void setCarriers_type(String carriers_type) {
            this.carriers_type = carriers_type;
        }

        public String getCarriers_type_str() {
            return carriers_type_str;
        }

        public void setCarriers_type_str(String carriers_type_str) {
            this.carriers_type_str = carriers_type_str;
        }

        public String getMotorcade_id() {
            return motorcade_id;
        }

        public void setMotorcade_id(String motorcade_id) {
            this.motorcade_id = motorcade_id;
        }

        public String getMotorcade_name() {
            return motorcade_name;
        }

        public void setMotorcade_name(String motorcade_name) {
            this.motorcade_name = motorcade_name;
        }

        public String getCaptain_name() {
            return captain_name;
        }

        public void setCaptain_name(String captain_name) {
            this.captain_name = captain_name;
        }

        public String getCaptain_mobile() {
            return captain_mobile;
        }

        public void setCaptain_mobile(String captain_mobile) {
            this.captain_mobile = captain_mobile;
        }

        public String getConsignor_id() {
            return consignor_id;
        }

        public void setConsignor_id(String consignor_id) {
            this.consignor_id = consignor_id;
        }

        public String getConsignor_name() {
            return consignor_name;
        }

        public void setConsignor_name(String consignor_name) {
            this.consignor_name = consignor_name;
        }

        public String getConsignor_mobile() {
            return consignor_mobile;
        }

        public void setConsignor_mobile(String consignor_mobile) {
            this.consignor_mobile = consignor_mobile;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getDriver_type() {
            return driver_type;
        }

        public void setDriver_type(String driver_type) {
            this.driver_type = driver_type;
        }

        public String getDriver_type_str() {
            return driver_type_str;
        }

        public void setDriver_type_str(String driver_type_str) {
            this.driver_type_str = driver_type_str;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getDriver_mobile() {
            return driver_mobile;
        }

        public void setDriver_mobile(String driver_mobile) {
            this.driver_mobile = driver_mobile;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getVehicle_nature() {
            return vehicle_nature;
        }

        public void setVehicle_nature(String vehicle_nature) {
            this.vehicle_nature = vehicle_nature;
        }

        public String getVehicle_nature_str() {
            return vehicle_nature_str;
        }

        public void setVehicle_nature_str(String vehicle_nature_str) {
            this.vehicle_nature_str = vehicle_nature_str;
        }

        public String getLicence_plate() {
            return licence_plate;
        }

        public void setLicence_plate(String licence_plate) {
            this.licence_plate = licence_plate;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        /**
         * take_status belongs to each carrier entry. It is separate from any status on the outer
         * order, so a screen showing both must read both.
         */
        public String getTake_status() {
            return take_status;
        }

        public void setTake_status(String take_status) {
            this.take_status = take_status;
        }

        public String getTake_status_str() {
            return take_status_str;
        }

        public void setTake_status_str(String take_status_str) {
            this.take_status_str = take_status_str;
        }

    }

    /**
     * One waybill in the WaybillInfo list. It extends FragmentChoose.BaseCheckModel and supplies
     * getCheck_id from its own id. It is static and Serializable so the list can be parsed and
     * passed on with its order.
     */
    public static class WaybillInfoBean extends FragmentChoose.BaseCheckModel implements Serializable {

        /**
         * This id is also what getCheck_id returns, so renaming this field or changing how id is
         * filled changes the check identity of every waybill.
         */
        private String id;
        private String waybill_code;
        private String order_code;
        private String organization_id;
        private String organization_name;
        private String waybill_type;
        private String goods_weight;
        private String created_at;
        private String take_time;
        /**
         * freight, amount and service_fee are separate text values. Nothing in this bean adds or
         * checks them against the outer order's totals.
         */
        private String freight;
        private String amount;
        /**
         * A distance kept as text. Convert it before doing arithmetic, and expect null when the
         * key is missing.
         */
        private String send_receive_distance;
        private String waybill_status;
        private String service_fee;
        private String first_goods_name;
        private String first_goods_unit;
        /**
         * The first_goods_ fields describe only the first goods entry of a waybill. There is no
         * list of goods in this bean, so any further goods are not carried here.
         */
        private String first_goods_num;
        private String first_goods_weight;
        private String first_goods_category;
        private String addresser;
        private String addresser_mobile;
        private String addresser_address;
        /**
         * Coordinates arrive as text, as in the outer class, and stay null if the JSON leaves them
         * out.
         */
        private String addresser_lat;
        private String addresser_lng;
        private String addresser_area;
        private String consignee;
        private String consignee_mobile;
        private String consignee_address;
        private String consignee_lat;
        private String consignee_lng;
        /**
         * The send_ and receive_ address groups sit alongside the addresser_ and consignee_
         * groups. Each field is read on its own, and the bean does not copy values between groups
         * when one is empty.
         */
        private String send_city;
        private String send_province;
        private String send_county;
        private String send_adcode;
        private String send_address;
        private String receive_city;
        private String receive_province;
        private String receive_county;
        private String receive_adcode;
        private String receive_address;
        private String addresser_city;
        private String addresser_province;
        private String addresser_county;
        private String addresser_adcode;
        private String consignee_adcode;
        private String consignee_city;
        private String consignee_county;
        /**
         * The last field in this first block. Further fields such as consignee_area and
         * take_time_int are declared at the end of the class, and Gson binds them the same way.
         */
        private String consignee_province;

        /**
         * The first group of accessors covers the consignee and addresser region fields. They
         * return null when the JSON did not include the matching key.
         */
        public String getConsignee_province() {
            return consignee_province;
        }

        public void setConsignee_province(String consignee_province) {
            this.consignee_province = consignee_province;
        }

        public String getConsignee_city() {
            return consignee_city;
        }

        public void setConsignee_city(String consignee_city) {
            this.consignee_city = consignee_city;
        }

        public String getConsignee_county() {
            return consignee_county;
        }

        public void setConsignee_county(String consignee_county) {
            this.consignee_county = consignee_county;
        }

        public String getAddresser_province() {
            return addresser_province;
        }

        public void setAddresser_province(String addresser_province) {
            this.addresser_province = addresser_province;
        }

        public String getAddresser_county() {
            return addresser_county;
        }

        public void setAddresser_county(String addresser_county) {
            this.addresser_county = addresser_county;
        }

        public String getAddresser_city() {
            return addresser_city;
        }

        public void setAddresser_city(String addresser_city) {
            this.addresser_city = addresser_city;
        }

        public String getAddresser_adcode() {
            return addresser_adcode;
        }

        public void setAddresser_adcode(String addresser_adcode) {
            this.addresser_adcode = addresser_adcode;
        }

        public String getConsignee_adcode() {
            return consignee_adcode;
        }

        public void setConsignee_adcode(String consignee_adcode) {
            this.consignee_adcode = consignee_adcode;
        }

        /**
         * Parses a single waybill object with the same Gson defaults. Fields inherited from
         * BaseCheckModel are also bound by Gson if their names match JSON keys.
         */
        public static WaybillInfoBean objectFromData(String str) {
            return new Gson().fromJson(str, WaybillInfoBean.class);
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSend_province() {
            return send_province;
        }

        public void setSend_province(String send_province) {
            this.send_province = send_province;
        }

        public String getSend_city() {
            return send_city;
        }

        public void setSend_city(String send_city) {
            this.send_city = send_city;
        }

        public String getSend_county() {
            return send_county;
        }

        public void setSend_county(String send_county) {
            this.send_county = send_county;
        }

        public String getSend_adcode() {
            return send_adcode;
        }

        public void setSend_adcode(String send_adcode) {
            this.send_adcode = send_adcode;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public String getReceive_province() {
            return receive_province;
        }

        public void setReceive_province(String receive_province) {
            this.receive_province = receive_province;
        }

        public String getReceive_city() {
            return receive_city;
        }

        public void setReceive_city(String receive_city) {
            this.receive_city = receive_city;
        }

        public String getReceive_county() {
            return receive_county;
        }

        public void setReceive_county(String receive_county) {
            this.receive_county = receive_county;
        }

        public String getReceive_adcode() {
            return receive_adcode;
        }

        public void setReceive_adcode(String receive_adcode) {
            this.receive_adcode = receive_adcode;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public void setReceive_address(String receive_address) {
            this.receive_address = receive_address;
        }

        /**
         * Returns the raw waybill id, the same value that getCheck_id returns.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWaybill_code() {
            return waybill_code;
        }

        public void setWaybill_code(String waybill_code) {
            this.waybill_code = waybill_code;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getOrganization_id() {
            return organization_id;
        }

        public void setOrganization_id(String organization_id) {
            this.organization_id = organization_id;
        }

        public String getOrganization_name() {
            return organization_name;
        }

        public void setOrganization_name(String organization_name) {
            this.organization_name = organization_name;
        }

        public String getWaybill_type() {
            return waybill_type;
        }

        public void setWaybill_type(String waybill_type) {
            this.waybill_type = waybill_type;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getTake_time() {
            return take_time;
        }

        public void setTake_time(String take_time) {
            this.take_time = take_time;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getSend_receive_distance() {
            return send_receive_distance;
        }

        public void setSend_receive_distance(String send_receive_distance) {
            this.send_receive_distance = send_receive_distance;
        }

        public String getWaybill_status() {
            return waybill_status;
        }

        public void setWaybill_status(String waybill_status) {
            this.waybill_status = waybill_status;
        }

        public String getService_fee() {
            return service_fee;
        }

        public void setService_fee(String service_fee) {
            this.service_fee = service_fee;
        }

        public String getFirst_goods_name() {
            return first_goods_name;
        }

        public void setFirst_goods_name(String first_goods_name) {
            this.first_goods_name = first_goods_name;
        }

        public String getFirst_goods_unit() {
            return first_goods_unit;
        }

        public void setFirst_goods_unit(String first_goods_unit) {
            this.first_goods_unit = first_goods_unit;
        }

        public String getFirst_goods_num() {
            return first_goods_num;
        }

        public void setFirst_goods_num(String first_goods_num) {
            this.first_goods_num = first_goods_num;
        }

        public String getFirst_goods_weight() {
            return first_goods_weight;
        }

        public void setFirst_goods_weight(String first_goods_weight) {
            this.first_goods_weight = first_goods_weight;
        }

        public String getFirst_goods_category() {
            return first_goods_category;
        }

        public void setFirst_goods_category(String first_goods_category) {
            this.first_goods_category = first_goods_category;
        }

        public String getAddresser() {
            return addresser;
        }

        public void setAddresser(String addresser) {
            this.addresser = addresser;
        }

        public String getAddresser_mobile() {
            return addresser_mobile;
        }

        public void setAddresser_mobile(String addresser_mobile) {
            this.addresser_mobile = addresser_mobile;
        }

        public String getAddresser_address() {
            return addresser_address;
        }

        public void setAddresser_address(String addresser_address) {
            this.addresser_address = addresser_address;
        }

        public String getAddresser_lat() {
            return addresser_lat;
        }

        public void setAddresser_lat(String addresser_lat) {
            this.addresser_lat = addresser_lat;
        }

        public String getAddresser_lng() {
            return addresser_lng;
        }

        public void setAddresser_lng(String addresser_lng) {
            this.addresser_lng = addresser_lng;
        }

        public String getAddresser_area() {
            return addresser_area;
        }

        public void setAddresser_area(String addresser_area) {
            this.addresser_area = addresser_area;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getConsignee_mobile() {
            return consignee_mobile;
        }

        public void setConsignee_mobile(String consignee_mobile) {
            this.consignee_mobile = consignee_mobile;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public void setConsignee_address(String consignee_address) {
            this.consignee_address = consignee_address;
        }

        public String getConsignee_lat() {
            return consignee_lat;
        }

        public void setConsignee_lat(String consignee_lat) {
            this.consignee_lat = consignee_lat;
        }

        public String getConsignee_lng() {
            return consignee_lng;
        }

        public void setConsignee_lng(String consignee_lng) {
            this.consignee_lng = consignee_lng;
        }

        /**
         * Reads a field declared further down the class. Java allows members to be used before
         * their declaration line, so the order of declarations does not matter here.
         */
        public String getConsignee_area() {
            return consignee_area;
        }

        public void setConsignee_area(String consignee_area) {
            this.consignee_area = consignee_area;
        }

        public String getWaybill_type_str() {
            return waybill_type_str;
        }

        public void setWaybill_type_str(String waybill_type_str) {
            this.waybill_type_str = waybill_type_str;
        }

        public String getGoods_unit_str() {
            return goods_unit_str;
        }

        public void setGoods_unit_str(String goods_unit_str) {
            this.goods_unit_str = goods_unit_str;
        }

        public String getWaybill_status_str() {
            return waybill_status_str;
        }

        public void setWaybill_status_str(String waybill_status_str) {
            this.waybill_status_str = waybill_status_str;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        /**
         * Unlike the outer class's departure_time_int, which is a long, this take_time_int is a
         * String. A JSON number arrives as its text, and no numeric check takes place.
         */
        public String getTake_time_int() {
            return take_time_int;
        }

        public void setTake_time_int(String take_time_int) {
            this.take_time_int = take_time_int;
        }

        /**
         * These fields sit below the methods but are ordinary instance fields. Gson fills them and
         * Java serialisation writes them like any other field.
         */
        private String consignee_area;
        private String waybill_type_str;
        private String goods_unit_str;
        private String waybill_status_str;
        private String created;
        private String take_time_int;

        /**
         * Uses the waybill id as the check identifier. Two waybills with the same id therefore get
         * the same check id, and a waybill whose JSON had no id returns null.
         */
        @Override
        public String getCheck_id() {
            return id;
        }
    }
}
