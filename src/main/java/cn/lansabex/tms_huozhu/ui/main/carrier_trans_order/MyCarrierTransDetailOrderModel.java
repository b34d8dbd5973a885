/*
 * Holds one carrier waybill for reading only: every field is set when the JSON is parsed, there
 * are no setters, and screens read it through the getters. The scalars keep the server's text and
 * codes as they are. The nested address and goods rows come in the same reply. Turning codes into
 * numbers, flags or dates is left to whoever reads them.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import cn.lansabex.tms_huozhu.model.GoodsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A carrier waybill (transfer) as returned by carrierWaybill/detail (transfer_code). Shown by
 * CarrierTransOrderDetailsActivity and its FragmentCarrierLoading*Info tabs, edited by
 * CarrierTransOrderEditActivity and CarrierTransOrderAssignStep1Activity.
 * <p>
 * All scalars are text. carrier_waybill_status is "10".."40" (parsed with Integer.parseInt);
 * carrier_waybill_type "5" = direct delivery; take_time, transfer_time, created_at and
 * write_off_time are epoch seconds ("0" = not set; take_time must not be null);
 * transfer_settlement_type "0" = none; carrier_type "0" person, "1" company; carrier_site_type
 * "1" = the site id is not sent back; write_off_status "1" = open; is_proof "1" = uploaded.
 * order_custom_freight maps "conf_" + FreightModel.no to the fee value. address holds at least two
 * entries, the sender first.
 */
public class MyCarrierTransDetailOrderModel implements Serializable {

    private String id;
    private String transfer_code;
    private String order_code;
    private String carrier_waybill_num;
    /**
     * Integer.parseInt throws NumberFormatException on null or non-digit text, so this must always
     * be present. For example, "20" parses to 20, which is inside the 10..40 range.
     */
    private String carrier_waybill_status;
    /**
     * Compared as text, so "5" and " 5" are different values.
     */
    private String carrier_waybill_type;
    /**
     * transfer_time, created_at and take_time are seconds, not milliseconds. Multiply by 1000
     * before using them as a Java millisecond time: "60" becomes 60000 ms. Check for "0" first,
     * because "0" means the time is not set.
     */
    private String transfer_time;
    private String created_at;
    private String take_time;
    private String organization_id;
    private String organization_name;
    private String report_abnormal_status;
    private String order_order_type;
    private String order_take_type;
    private String order_remark;
    private String order_substitute_money;
    private String order_receipt_require;
    private String order_receipt_copies;
    private String order_money;
    private String order_settlement_type;
    private String transfer_money;
    private String transfer_settlement_type;
    private String remark;
    /**
     * The money fields hold the server's text without conversion, so callers parse them
     * themselves.
     */
    private String payable_money;
    private String write_off_status;
    /**
     * Also in seconds, like the other times; "0" means no write-off has happened yet.
     */
    private String write_off_time;
    private String write_off_money;
    private String un_write_off_money;
    private String is_proof;
    /**
     * Uses the same code as SegmentAddressModel.CarrierBean.carrier_type, where "1" means a
     * company. A carrier picked on that screen therefore maps onto this field unchanged.
     */
    private String carrier_type;
    private String carrier_id;
    private String carrier_name;
    private String carrier_manager;
    private String carrier_tel;
    private String carrier_address;
    /**
     * Follows the same rule as SitesBean.type: when carrier_site_type is "1", this id is left out
     * of what is sent back. Only the other site fields then describe the site.
     */
    private String carrier_site_id;
    private String carrier_site_type;
    private String carrier_site_name;
    private String carrier_site_manager;
    private String carrier_site_tel;
    private String carrier_site_address;
    /**
     * Belongs with is_proof, where "1" means a proof has been uploaded.
     */
    private ArrayList<String> proof_pic;
    /**
     * Keys combine "conf_" with a FreightModel number. For example, a fee whose no is "3" is found
     * under "conf_3". A key with no entry gives null from Map.get, so callers must handle a
     * missing fee.
     */
    private Map<String, String> order_custom_freight;
    /**
     * Index 0 is the sender. Code that relies on the at-least-two rule reads index 1 without
     * checking, so a shorter list throws IndexOutOfBoundsException.
     */
    private List<AddressBean> address;
    /**
     * Rows are parsed as GoodsBean, which adds nothing to GoodsModel, so each row carries exactly
     * GoodsModel's fields.
     */
    private List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public String getTransfer_code() {
        return transfer_code;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getCarrier_waybill_num() {
        return carrier_waybill_num;
    }

    public String getCarrier_waybill_status() {
        return carrier_waybill_status;
    }

    public String getCarrier_waybill_type() {
        return carrier_waybill_type;
    }

    public String getTransfer_time() {
        return transfer_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTake_time() {
        return take_time;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public String getReport_abnormal_status() {
        return report_abnormal_status;
    }

    public String getOrder_order_type() {
        return order_order_type;
    }

    public String getOrder_take_type() {
        return order_take_type;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public String getOrder_substitute_money() {
        return order_substitute_money;
    }

    public String getOrder_receipt_require() {
        return order_receipt_require;
    }

    public String getOrder_receipt_copies() {
        return order_receipt_copies;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_settlement_type() {
        return order_settlement_type;
    }

    public String getTransfer_money() {
        return transfer_money;
    }

    public String getTransfer_settlement_type() {
        return transfer_settlement_type;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayable_money() {
        return payable_money;
    }

    public String getWrite_off_status() {
        return write_off_status;
    }

    public String getWrite_off_time() {
        return write_off_time;
    }

    public String getWrite_off_money() {
        return write_off_money;
    }

    public String getUn_write_off_money() {
        return un_write_off_money;
    }

    public String getIs_proof() {
        return is_proof;
    }

    public String getCarrier_type() {
        return carrier_type;
    }

    public String getCarrier_id() {
        return carrier_id;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public String getCarrier_manager() {
        return carrier_manager;
    }

    public String getCarrier_tel() {
        return carrier_tel;
    }

    public String getCarrier_address() {
        return carrier_address;
    }

    public String getCarrier_site_id() {
        return carrier_site_id;
    }

    public String getCarrier_site_type() {
        return carrier_site_type;
    }

    public String getCarrier_site_name() {
        return carrier_site_name;
    }

    public String getCarrier_site_manager() {
        return carrier_site_manager;
    }

    public String getCarrier_site_tel() {
        return carrier_site_tel;
    }

    public String getCarrier_site_address() {
        return carrier_site_address;
    }

    public ArrayList<String> getProof_pic() {
        return proof_pic;
    }

    public Map<String, String> getOrder_custom_freight() {
        return order_custom_freight;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * An address of the carrier waybill; lat and lng must parse as numbers.
     */
    public static class AddressBean implements Serializable {
        /**
         * UserAddressModel.getLatLng falls back to 0 when a value is missing or not a number. This
         * class has no such fallback, so a null or non-numeric lat or lng fails at the point where
         * a caller parses it.
         */
        private String name;
        private String mobile;
        private String lat;
        private String lng;
        private String address;
        private String adcode;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getAddress() {
            return address;
        }

        public String getAdcode() {
            return adcode;
        }
    }

    /** A goods line of the carrier waybill: the same fields as an order's goods line. */
    public static class GoodsBean extends GoodsModel {
    }
}
