/*
 * Holds one waybill as Gson builds it: the outer class and its four static nested beans are plain
 * field holders filled by reflection, and every type except GoodsBean exposes getters only. Every
 * type implements Serializable, which Java serialization requires of each bean reached from the
 * model, for example when it is put into an Intent extra. Getters hand out the stored lists, maps
 * and beans themselves, not copies, so a caller that edits them edits the model. GoodsBean alone
 * can also be filled in by hand through its setters.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A waybill as returned by waybill/baseInfo (waybill_code, detail=1). Shown by
 * TransOrderDetailsActivity and its Fragment*Info tabs, edited by TransOrderEditActivity, split by
 * SplitTransOrder(MutiGoods)Activity.
 * <p>
 * Scalars are text unless typed otherwise: money values are decimal strings, the *_time values and
 * created_at are epoch seconds ("0" = not set), the status and type codes are digit strings that
 * callers parse or compare ("waybill_type" must not be null). waybill_status (10..71) and
 * has_service_fee (1 = yes) are numbers. custom_freight and order_custom_freight map
 * "conf_" + FreightModel.no to the fee value. address holds at least two entries, the sender first.
 * cargo_loading and images must be present.
 */
public class TransOrderDetailsModel implements Serializable {

    private String id;
    private String waybill_code;
    private String order_code;
    private String order_customer_code;
    private String cargo_loading_sn;
    /**
     * A key missing from the reply leaves a String field null, not empty; only waybill_type is
     * promised non-null, so the other strings need a null or empty check before they are parsed or
     * compared.
     */
    private String waybill_type;
    private String order_order_type;
    private String organization_id;
    private String organization_name;
    private String business_type;
    /**
     * Amounts stay text, so the server's digits are kept as sent; turning "12.50" into a double
     * and back prints "12.5", so a display that must show two places has to format the value.
     */
    private String amount;
    private String money;
    private String tax_rate;
    private String remark;
    private String order_money;
    private String order_settlement_type;
    private String order_write_off_status;
    private String order_substitute_money;
    private String order_substitute_money_status;
    private String order_receipt_require;
    private String order_receipt_copies;
    private String order_take_type;
    private String order_remark;
    private String cargo_carrier_mode;
    private String invoice_status;
    private String abnormal_status;
    private String abnormal_reason;
    private String report_abnormal_status;
    private String report_abnormal_time;
    /**
     * Epoch seconds as text: Long.parseLong(created_at) * 1000 gives the milliseconds
     * java.util.Date expects, e.g. "1000" becomes 1000000 ms; "0" shown as a date would give the
     * epoch origin rather than a real time.
     */
    private String created_at;
    /**
     * Each *_time value is parsed before use, and Long.parseLong throws on null or an empty
     * string, so a missing time needs a check first.
     */
    private String take_time;
    private String cargo_time;
    private String goods_load_time;
    private String goods_unload_time;
    private String sign_time;
    private String cancel_time;
    private String end_time;
    /**
     * Primitive int: a reply without this key leaves 0, which lies below the 10..71 range, so a 0
     * here can only come from a missing or zero value.
     */
    private int waybill_status;
    /**
     * Also 0 when the key is absent, which reads as no fee, since only 1 means yes.
     */
    private int has_service_fee;
    /**
     * Keyed by the text "conf_" plus the freight number, so freight number 3 is read with
     * get("conf_3"); a freight with no entry gives null, not zero.
     */
    private Map<String, String> custom_freight;
    private Map<String, String> order_custom_freight;
    /**
     * Read by position: index 0 is the sender, and code that reads index 1 relies on the
     * at-least-two rule; a list with fewer entries throws IndexOutOfBoundsException there.
     */
    private List<AddressBean> address;
    /**
     * Must be present: a reply without it leaves null, and a chained call such as
     * getCargo_loading().getAssign_type() then throws NullPointerException.
     */
    private CargoLoadingBean cargo_loading;
    private ImagesBean images;
    /**
     * Unlike cargo_loading and images, goods carries no presence rule, so a reply without it
     * leaves null rather than an empty list.
     */
    private List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public String getWaybill_code() {
        return waybill_code;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getOrder_customer_code() {
        return order_customer_code;
    }

    public String getCargo_loading_sn() {
        return cargo_loading_sn;
    }

    public String getWaybill_type() {
        return waybill_type;
    }

    public String getOrder_order_type() {
        return order_order_type;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getMoney() {
        return money;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_settlement_type() {
        return order_settlement_type;
    }

    public String getOrder_write_off_status() {
        return order_write_off_status;
    }

    public String getOrder_substitute_money() {
        return order_substitute_money;
    }

    public String getOrder_substitute_money_status() {
        return order_substitute_money_status;
    }

    public String getOrder_receipt_require() {
        return order_receipt_require;
    }

    public String getOrder_receipt_copies() {
        return order_receipt_copies;
    }

    public String getOrder_take_type() {
        return order_take_type;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public String getCargo_carrier_mode() {
        return cargo_carrier_mode;
    }

    public String getInvoice_status() {
        return invoice_status;
    }

    public String getAbnormal_status() {
        return abnormal_status;
    }

    public String getAbnormal_reason() {
        return abnormal_reason;
    }

    public String getReport_abnormal_status() {
        return report_abnormal_status;
    }

    public String getReport_abnormal_time() {
        return report_abnormal_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTake_time() {
        return take_time;
    }

    public String getCargo_time() {
        return cargo_time;
    }

    public String getGoods_load_time() {
        return goods_load_time;
    }

    public String getGoods_unload_time() {
        return goods_unload_time;
    }

    public String getSign_time() {
        return sign_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getWaybill_status() {
        return waybill_status;
    }

    public int getHas_service_fee() {
        return has_service_fee;
    }

    public Map<String, String> getCustom_freight() {
        return custom_freight;
    }

    public Map<String, String> getOrder_custom_freight() {
        return order_custom_freight;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public CargoLoadingBean getCargo_loading() {
        return cargo_loading;
    }

    public ImagesBean getImages() {
        return images;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * An address of the waybill; lat and lng must parse as numbers.
     */
    public static class AddressBean implements Serializable {
        private String name;
        private String mobile;
        private String address;
        /**
         * Coordinates are text; Double.parseDouble("31.2") gives 31.2, while an empty or null
         * value throws, which is why lat and lng must hold numbers.
         */
        private String lat;
        private String lng;
        private String adcode;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getAdcode() {
            return adcode;
        }
    }

    /**
     * The loading (dispatch) of the waybill. assign_type "0" driver, "1" fleet, "2" consignor,
     * "3" consignor with driver; take_status "1" = not yet taken; check_status "2" = settled.
     */
    public static class CargoLoadingBean implements Serializable {
        /**
         * The codes are compared as text with equals, so "0" matches but "00" or a padded value
         * does not.
         */
        private String assign_type;
        private String take_status;
        private String is_batch;
        private String driver_name;
        private String driver_mobile;
        private String driver_avatar;
        private String licence_plate;
        private String vehicle_type;
        private String motorcade_name;
        private String captain_name;
        private String captain_mobile;
        private String consignor_name;
        private String consignor_mobile;
        /**
         * The loading's own take time, held apart from the waybill-level take_time; the two are
         * separate fields and may differ.
         */
        private String take_time;
        private String check_status;
        private String checkout_object_name;
        private String checkout_object_mobile;
        private String driver_freight_compute_mode;

        public String getAssign_type() {
            return assign_type;
        }

        public String getTake_status() {
            return take_status;
        }

        public String getIs_batch() {
            return is_batch;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_mobile() {
            return driver_mobile;
        }

        public String getDriver_avatar() {
            return driver_avatar;
        }

        public String getLicence_plate() {
            return licence_plate;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getMotorcade_name() {
            return motorcade_name;
        }

        public String getCaptain_name() {
            return captain_name;
        }

        public String getCaptain_mobile() {
            return captain_mobile;
        }

        public String getConsignor_name() {
            return consignor_name;
        }

        public String getConsignor_mobile() {
            return consignor_mobile;
        }

        public String getTake_time() {
            return take_time;
        }

        public String getCheck_status() {
            return check_status;
        }

        public String getCheckout_object_name() {
            return checkout_object_name;
        }

        public String getCheckout_object_mobile() {
            return checkout_object_mobile;
        }

        public String getDriver_freight_compute_mode() {
            return driver_freight_compute_mode;
        }
    }

    /**
     * Picture URLs. Callers cast the lists to ArrayList, which is what Gson creates.
     */
    public static class ImagesBean implements Serializable {
        /**
         * A list missing from the reply stays null; casting null to ArrayList succeeds and still
         * yields null, so the cast alone does not guard against absence.
         */
        private List<String> proof_pic;
        private List<String> loading_pic;
        private List<String> unloading_pic;

        public List<String> getProof_pic() {
            return proof_pic;
        }

        public List<String> getLoading_pic() {
            return loading_pic;
        }

        public List<String> getUnloading_pic() {
            return unloading_pic;
        }
    }

    /**
     * A goods line. SplitTransOrderActivity also builds these itself (no-arg constructor) and
     * keeps client state in driverMoney and isChecked.
     */
    public static class GoodsBean implements Serializable {
        /**
         * There is no setter for id, so a GoodsBean built with the no-arg constructor keeps a null
         * id, unlike a line read from a reply that carries one.
         */
        private String id;
        private String name;
        private String category;
        private String unit;
        /**
         * Quantities and prices are text like the other amounts; any arithmetic on them needs
         * parsing first, and results go back through the setters as text.
         */
        private String unit_num;
        private String unit_weight;
        private String unit_price;
        private String weight;
        /**
         * Client-side value; it starts null on a built line and on a read one alike, unless the
         * reply happens to contain a driverMoney key, which Gson would copy in.
         */
        private String driverMoney;
        /**
         * Starts false; Gson matches by field name, so a reply key isChecked would overwrite it,
         * and Java serialization keeps the flag when the line travels in an Intent extra.
         */
        private boolean isChecked;

        /**
         * Gives Gson a constructor to call and lets SplitTransOrderActivity create empty lines
         * that it then fills through the setters.
         */
        public GoodsBean() {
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

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnit_num() {
            return unit_num;
        }

        public void setUnit_num(String unit_num) {
            this.unit_num = unit_num;
        }

        public String getUnit_weight() {
            return unit_weight;
        }

        public void setUnit_weight(String unit_weight) {
            this.unit_weight = unit_weight;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getDriverMoney() {
            return driverMoney;
        }

        public void setDriverMoney(String driverMoney) {
            this.driverMoney = driverMoney;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The field keeps its is prefix, so Gson writes and reads it under the JSON key isChecked,
         * not checked.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
