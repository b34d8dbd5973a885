/*
 * Holds one order row as plain string fields with getters and setters, and reports its id as the
 * check id that FragmentChoose.BaseCheckModel asks for. Being Serializable lets an instance be put
 * into a Bundle or Intent extra.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

import java.io.Serializable;

public class MyItemOrderMode extends FragmentChoose.BaseCheckModel implements Serializable {
    private String id;
    private String order_code;
    /**
     * The amount is kept as text, not a number, so any arithmetic needs parsing first.
     */
    private String money;
    /**
     * Creation time as an unparsed string.
     */
    private String created_at;
    /**
     * The sender address is split into street-level text plus province, city and county, each held
     * as its own string.
     */
    private String send_address_address;
    private String send_address_province;
    private String send_address_city;
    private String send_address_county;
    /**
     * The receiver address is held in the same four parts as the sender's.
     */
    private String receive_address_address;
    private String receive_address_province;
    private String receive_address_city;
    private String receive_address_county;
    private String all_segment_type;

    /**
     * Returns the same value as getId, so setId also changes the check id; it stays null until an
     * id is set.
     */
    @Override
    public String getCheck_id() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSend_address_address() {
        return send_address_address;
    }

    public void setSend_address_address(String send_address_address) {
        this.send_address_address = send_address_address;
    }

    public String getSend_address_province() {
        return send_address_province;
    }

    public void setSend_address_province(String send_address_province) {
        this.send_address_province = send_address_province;
    }

    public String getSend_address_city() {
        return send_address_city;
    }

    public void setSend_address_city(String send_address_city) {
        this.send_address_city = send_address_city;
    }

    public String getSend_address_county() {
        return send_address_county;
    }

    public void setSend_address_county(String send_address_county) {
        this.send_address_county = send_address_county;
    }

    public String getReceive_address_address() {
        return receive_address_address;
    }

    public void setReceive_address_address(String receive_address_address) {
        this.receive_address_address = receive_address_address;
    }

    public String getReceive_address_province() {
        return receive_address_province;
    }

    public void setReceive_address_province(String receive_address_province) {
        this.receive_address_province = receive_address_province;
    }

    public String getReceive_address_city() {
        return receive_address_city;
    }

    public void setReceive_address_city(String receive_address_city) {
        this.receive_address_city = receive_address_city;
    }

    public String getReceive_address_county() {
        return receive_address_county;
    }

    public void setReceive_address_county(String receive_address_county) {
        this.receive_address_county = receive_address_county;
    }

    public String getAll_segment_type() {
        return all_segment_type;
    }

    public void setAll_segment_type(String all_segment_type) {
        this.all_segment_type = all_segment_type;
    }
}
