/*
 * Holds one flat record of addresser, consignee, waybill and first-goods values. Each is a String
 * with its own getter and setter, and no logic links any of them. Every field is null until its
 * setter runs, and no method validates, converts or combines values. Being Serializable with no
 * declared serialVersionUID, its stream form follows the exact field list.
 */
package cn.lansabex.tms_huozhu.model;

import java.io.Serializable;

public class RecallTransOrderModel implements Serializable {
    /**
     * addresser has its accessors next to the addresser_ region fields below but is its own value.
     * Setting it does not change addresser_address or any region part, and the reverse holds too.
     */
    private String addresser;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Raw text with no format check. Compare or sort only after parsing, because String order
     * matches time order only for a fixed layout.
     */
    private String created_at;

    public String getWaybill_code() {
        return waybill_code;
    }

    public void setWaybill_code(String waybill_code) {
        this.waybill_code = waybill_code;
    }

    public String getWaybill_status() {
        return waybill_status;
    }

    public void setWaybill_status(String waybill_status) {
        this.waybill_status = waybill_status;
    }

    /**
     * Status is text, so tests must use equals against the exact value received. Using == on
     * Strings compares references and can fail for equal text.
     */
    private String waybill_status;
    private String waybill_code;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    private String company_name;

    public String getFirst_goods_name() {
        return first_goods_name;
    }

    public void setFirst_goods_name(String first_goods_name) {
        this.first_goods_name = first_goods_name;
    }

    public String getFirst_goods_category() {
        return first_goods_category;
    }

    public void setFirst_goods_category(String first_goods_category) {
        this.first_goods_category = first_goods_category;
    }

    public String getFirst_goods_unit() {
        return first_goods_unit;
    }

    public void setFirst_goods_unit(String first_goods_unit) {
        this.first_goods_unit = first_goods_unit;
    }

    public String getFirst_goods_unit_weight() {
        return first_goods_unit_weight;
    }

    public void setFirst_goods_unit_weight(String first_goods_unit_weight) {
        this.first_goods_unit_weight = first_goods_unit_weight;
    }

    public String getFirst_goods_unit_num() {
        return first_goods_unit_num;
    }

    public void setFirst_goods_unit_num(String first_goods_unit_num) {
        this.first_goods_unit_num = first_goods_unit_num;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    /**
     * These describe one goods entry only. The class holds no list, so any other goods entries
     * have no place here.
     */
    private String first_goods_name;
    private String first_goods_category;
    private String first_goods_unit;
    private String first_goods_unit_weight;
    private String first_goods_unit_num;
    /**
     * goods_weight is stored on its own; nothing here computes it from first_goods_unit_weight and
     * first_goods_unit_num, so the values can disagree.
     */
    private String goods_weight;
    private String take_time;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Amount as text: "10" and "10.00" are unequal Strings, so parse before comparing.
     */
    private String amount;

    public String getAddresser_province() {
        return addresser_province;
    }

    public void setAddresser_province(String addresser_province) {
        this.addresser_province = addresser_province;
    }

    public String getAddresser_city() {
        return addresser_city;
    }

    public void setAddresser_city(String addresser_city) {
        this.addresser_city = addresser_city;
    }

    public String getAddresser_county() {
        return addresser_county;
    }

    public void setAddresser_county(String addresser_county) {
        this.addresser_county = addresser_county;
    }

    public String getAddresser_adcode() {
        return addresser_adcode;
    }

    public void setAddresser_adcode(String addresser_adcode) {
        this.addresser_adcode = addresser_adcode;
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

    /**
     * Addresser location split into region parts, an adcode, a street line and lat/lng. The
     * coordinates stay Strings and need parsing before numeric use; for example,
     * Double.parseDouble("31.23") gives 31.23, and a null value throws there.
     */
    private String addresser_province;
    private String addresser_city;
    private String addresser_county;
    private String addresser_adcode;
    private String addresser_address;
    private String addresser_lat;
    private String addresser_lng;

    public String getAddresser() {
        return addresser;
    }

    public void setAddresser(String addresser) {
        this.addresser = addresser;
    }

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

    public String getConsignee_adcode() {
        return consignee_adcode;
    }

    public void setConsignee_adcode(String consignee_adcode) {
        this.consignee_adcode = consignee_adcode;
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

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    /**
     * The consignee block mirrors the addresser block field for field, with consignee itself in
     * the place of addresser. A change to one side's fields has no effect on the other.
     */
    private String consignee_province;
    private String consignee_city;
    private String consignee_county;
    private String consignee_adcode;
    private String consignee_address;
    private String consignee_lat;
    private String consignee_lng;
    private String consignee;
}
