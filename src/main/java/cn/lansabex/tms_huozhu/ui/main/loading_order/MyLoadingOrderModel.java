/*
 * A serializable row model for one loading order. It is filled either from JSON through
 * objectFromData or by copying a subset of fields from a MyLoadingOrderDetailsModel. It overrides
 * isEnable and getCheck_id from FragmentChoose.BaseCheckModel, so the order's waybill count and
 * its cargo_loading_id decide how the row takes part in that base's selection.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

import com.google.gson.Gson;

import java.io.Serializable;

public class MyLoadingOrderModel extends FragmentChoose.BaseCheckModel implements Serializable {
    private String cargo_loading_id;
    private String cargo_loading_sn;
    private String departure_place_area;
    private String departure_place;
    private String destination;
    private String destination_area;
    private String created_at;
    private String driver_freight;
    private String driver_id;
    private String cargo_loading_type;
    private String check_status;
    private String status;
    private String sub_status;
    /**
     * Read by isEnable. When the JSON has no such key, or the model comes from the copy
     * constructor, it stays at the int default of 0.
     */
    private int waybill_count;
    private String checkout_order_id;
    /**
     * An int flag copied as-is from the details model; this class does not interpret it.
     */
    private int is_loading;
    private boolean no_car_driver;


    public int getIs_loading() {
        return is_loading;
    }

    public void setIs_loading(int is_loading) {
        this.is_loading = is_loading;
    }

    /**
     * The row is enabled only while it holds fewer than 10 waybills. For example, 9 gives true and
     * 10 gives false. A count of 0, the default, is enabled.
     */
    @Override
    public boolean isEnable() {
        return getWaybill_count() < 10;
    }

    public String getCheckout_order_id() {
        return checkout_order_id;
    }

    public void setCheckout_order_id(String checkout_order_id) {
        this.checkout_order_id = checkout_order_id;
    }

    public int getWaybill_count() {
        return waybill_count;
    }

    public void setWaybill_count(int waybill_count) {
        this.waybill_count = waybill_count;
    }

    /**
     * Copies only six fields: id, status, check status, checkout order id, is_loading and loading
     * type. The other strings stay null, no_car_driver stays false and waybill_count stays 0, so
     * such a row is always enabled. A null model throws NullPointerException on the first getter.
     */
    public MyLoadingOrderModel(MyLoadingOrderDetailsModel model){
        this.cargo_loading_id = model.getCargo_loading_id();
        this.status = model.getStatus();
        this.check_status = model.getCheck_status();
        this.checkout_order_id = model.getCheckout_order_id();
        this.is_loading = model.getIs_loading();
        this.cargo_loading_type = model.getCargo_loading_type();

    }

    /**
     * Gson is given no naming policy, so JSON keys must match the snake_case field names exactly.
     * A new Gson instance is created on each call.
     */
    public static MyLoadingOrderModel objectFromData(String str) {
        return new Gson().fromJson(str, MyLoadingOrderModel.class);
    }


    /**
     * Supplies cargo_loading_id as the identity the selection base works with, so it matches
     * getCargo_loading_id.
     */
    @Override
    public String getCheck_id() {
        return cargo_loading_id;
    }


    public String getCargo_loading_id() {
        return cargo_loading_id;
    }

    public void setCargo_loading_id(String cargo_loading_id) {
        this.cargo_loading_id = cargo_loading_id;
    }

    public String getCargo_loading_sn() {
        return cargo_loading_sn;
    }

    public void setCargo_loading_sn(String cargo_loading_sn) {
        this.cargo_loading_sn = cargo_loading_sn;
    }

    public String getDeparture_place_area() {
        return departure_place_area;
    }

    public void setDeparture_place_area(String departure_place_area) {
        this.departure_place_area = departure_place_area;
    }

    public String getDeparture_place() {
        return departure_place;
    }

    public void setDeparture_place(String departure_place) {
        this.departure_place = departure_place;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination_area() {
        return destination_area;
    }

    public void setDestination_area(String destination_area) {
        this.destination_area = destination_area;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDriver_freight() {
        return driver_freight;
    }

    public void setDriver_freight(String driver_freight) {
        this.driver_freight = driver_freight;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getCargo_loading_type() {
        return cargo_loading_type;
    }

    public void setCargo_loading_type(String cargo_loading_type) {
        this.cargo_loading_type = cargo_loading_type;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSub_status() {
        return sub_status;
    }

    public void setSub_status(String sub_status) {
        this.sub_status = sub_status;
    }

    public boolean isNo_car_driver() {
        return no_car_driver;
    }

    public void setNo_car_driver(boolean no_car_driver) {
        this.no_car_driver = no_car_driver;
    }
}
