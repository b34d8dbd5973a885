/*
 * Holds one carrier transfer order as a flat record of text fields with plain getters and setters,
 * plus an int waybill status and a list of proof picture strings. It joins
 * FragmentChoose.BaseCheckModel by answering getCheck_id with the transfer code, so that code is
 * the key the base type receives for each row. Instances are built either from a detail model,
 * which copies five fields and parses its text status into an int, or from a bare transfer code
 * and status. Every other field stays null until a setter fills it. No method reads another field
 * or checks its input, so callers do all parsing and formatting.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mutable value holder: getCheck_id is the only accessor that returns a field other than the one
 * it is named after, and no setter enforces a format, range or non-null rule.
 */
public class MyCarrierTransOrderModel extends FragmentChoose.BaseCheckModel implements Serializable {

    /**
     * Gives the base type transfer_code, not id, as the check id. Two models with the same
     * transfer code give the same check id even when their ids differ, and a model whose transfer
     * code was never set gives null.
     */
    @Override
    public String getCheck_id() {
        return transfer_code;
    }

    /**
     * Filled only by the detail-model constructor or setId; the two-argument constructor leaves it
     * null.
     */
    private String id;
    /**
     * Also the check id, so calling setTransfer_code after the model has been handed to the base
     * type changes the key it sees.
     */
    private String transfer_code;
    private String carrier_waybill_num;
    /**
     * The only primitive field, so it never reads as null; both constructors set it, the detail
     * one by parsing text, so "2" becomes 2.
     */
    private int carrier_waybill_status;
    private String segment_code;
    private String carrier_waybill_type;
    private String carrier_type;
    /**
     * Times are kept exactly as received, with no parsing or time-zone handling; any comparison or
     * display formatting happens in the caller.
     */
    private String created_at;
    private String transfer_time;
    private String done_time;
    private String take_time;
    private String organization_name;
    private String order_code;
    private String transfer_settlement_type;
    private String sign_user;
    private String sign_time;
    private String remark;
    /**
     * Amounts stay text, so "120.50" is stored as written; summing or comparing money needs the
     * caller to parse it first and to handle null or blank values.
     */
    private String transfer_money;
    private String proof_time;
    /**
     * Kept as a string flag rather than a boolean, so callers compare it against whatever text
     * values the data uses instead of testing true or false.
     */
    private String is_proof;
    /**
     * The order_ prefixed fields describe the underlying order rather than the transfer; none of
     * them is copied by either constructor.
     */
    private String order_customer_code;
    private String order_take_time;
    private String order_begin_time;
    private String order_receipt_require;
    private String order_receipt_copies;
    private String order_money;
    private String order_back_money;
    private String order_substitute_money;
    private String order_organization_name;
    private String order_owner_user_nickname;
    private String order_handler_name;
    private String order_handler_mobile;
    /**
     * Sender contact and address split into name, mobile, street text, province, city and county;
     * nothing here joins them into one address line.
     */
    private String send_address_name;
    private String send_address_mobile;
    private String send_address_address;
    private String send_address_province;
    private String send_address_city;
    private String send_address_county;
    /**
     * Receiver fields mirror the sender fields one for one, so any change to one group is usually
     * matched in the other.
     */
    private String receive_address_name;
    private String receive_address_mobile;
    private String receive_address_address;
    private String receive_address_province;
    private String receive_address_city;
    private String receive_address_county;
    /**
     * Goods unit count, weight and price are strings as well, so a total such as 10 units at 2.5
     * each must be worked out by the caller after parsing.
     */
    private String order_goods_name;
    private String order_goods_category;
    private String order_goods_unit;
    private String order_goods_unit_num;
    private String order_goods_unit_weight;
    private String order_goods_unit_price;
    private String order_goods_weight;
    /**
     * The carrier_ fields describe the carrier company and the carrier_site_ fields a site of it;
     * both groups start null under each constructor.
     */
    private String carrier_name;
    private String carrier_address;
    private String carrier_manager;
    private String carrier_tel;
    private String carrier_site_name;
    private String carrier_site_address;
    private String carrier_site_manager;
    private String carrier_site_tel;

    /**
     * Settlement and write-off state, all text; write_off_money, un_write_off_money and
     * payable_money are not derived from one another here, so each must be set on its own.
     */
    private String settlement_status;
    private String write_off_status;
    private String write_off_time;
    private String report_abnormal_status;
    private String images;
    private String cancel_time;
    private String write_off_money;
    private String un_write_off_money;
    private String payable_money;

    /**
     * The only collection field; it is null after the two-argument constructor and holds whatever
     * list the detail model returned after the other one.
     */
    private ArrayList<String> proof_pic;

    /**
     * Builds a list-row model from a detail model by copying only transfer code, status, proof
     * pictures, transfer time and id, in that order. If the status text does not parse, the
     * exception escapes before setProof_pic, setTransfer_time and setId run, so no half-filled
     * model is returned.
     */
    public MyCarrierTransOrderModel(MyCarrierTransDetailOrderModel model) {
        setTransfer_code(model.getTransfer_code());
        // Integer.parseInt turns the detail model's text status into the int field: "3" gives 3,
        // while null, "" or "3.0" throw NumberFormatException, so the detail model must carry a
        // plain integer string here.
        setCarrier_waybill_status(Integer.parseInt(model.getCarrier_waybill_status()));
        // The list reference is stored as given with no copy made here, so adding or removing
        // pictures through either object is seen by both if the detail getter returns its own
        // list.
        setProof_pic(model.getProof_pic());
        setTransfer_time(model.getTransfer_time());
        setId(model.getId());
    }

    /**
     * Minimal constructor for cases where only the check key and status matter; every String field
     * and the picture list start null, so readers of the other getters must allow for null.
     */
    public MyCarrierTransOrderModel(String transfer_code, int carrier_waybill_status) {
        this.carrier_waybill_status = carrier_waybill_status;
        this.transfer_code = transfer_code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransfer_code() {
        return transfer_code;
    }

    /**
     * Replacing the code changes getCheck_id as well, because that method returns this same field.
     */
    public void setTransfer_code(String transfer_code) {
        this.transfer_code = transfer_code;
    }

    public String getSegment_code() {
        return segment_code;
    }

    public void setSegment_code(String segment_code) {
        this.segment_code = segment_code;
    }

    public String getCarrier_waybill_type() {
        return carrier_waybill_type;
    }

    public void setCarrier_waybill_type(String carrier_waybill_type) {
        this.carrier_waybill_type = carrier_waybill_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTransfer_time() {
        return transfer_time;
    }

    public void setTransfer_time(String transfer_time) {
        this.transfer_time = transfer_time;
    }

    public String getDone_time() {
        return done_time;
    }

    public void setDone_time(String done_time) {
        this.done_time = done_time;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getTransfer_settlement_type() {
        return transfer_settlement_type;
    }

    public void setTransfer_settlement_type(String transfer_settlement_type) {
        this.transfer_settlement_type = transfer_settlement_type;
    }

    public String getSign_user() {
        return sign_user;
    }

    public void setSign_user(String sign_user) {
        this.sign_user = sign_user;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTransfer_money() {
        return transfer_money;
    }

    public void setTransfer_money(String transfer_money) {
        this.transfer_money = transfer_money;
    }

    public String getProof_time() {
        return proof_time;
    }

    public void setProof_time(String proof_time) {
        this.proof_time = proof_time;
    }

    public String getIs_proof() {
        return is_proof;
    }

    public void setIs_proof(String is_proof) {
        this.is_proof = is_proof;
    }

    /**
     * Returns the parsed int, never text, so display code that needs the status as a string has to
     * convert it back.
     */
    public int getCarrier_waybill_status() {
        return carrier_waybill_status;
    }

    /**
     * Accepts any int with no range check; the values this field may take are not enforced
     * anywhere in this class.
     */
    public void setCarrier_waybill_status(int carrier_waybill_status) {
        this.carrier_waybill_status = carrier_waybill_status;
    }

    public String getCarrier_waybill_num() {
        return carrier_waybill_num;
    }

    public void setCarrier_waybill_num(String carrier_waybill_num) {
        this.carrier_waybill_num = carrier_waybill_num;
    }

    public String getSettlement_status() {
        return settlement_status;
    }

    public void setSettlement_status(String settlement_status) {
        this.settlement_status = settlement_status;
    }

    public String getWrite_off_status() {
        return write_off_status;
    }

    public void setWrite_off_status(String write_off_status) {
        this.write_off_status = write_off_status;
    }

    public String getWrite_off_time() {
        return write_off_time;
    }

    public void setWrite_off_time(String write_off_time) {
        this.write_off_time = write_off_time;
    }

    public String getReport_abnormal_status() {
        return report_abnormal_status;
    }

    public void setReport_abnormal_status(String report_abnormal_status) {
        this.report_abnormal_status = report_abnormal_status;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    /**
     * Returns the stored text unchanged; a null here means the amount was never set, not that it
     * is zero.
     */
    public String getWrite_off_money() {
        return write_off_money;
    }

    public void setWrite_off_money(String write_off_money) {
        this.write_off_money = write_off_money;
    }

    /**
     * Independent of write_off_money and payable_money; this class never checks that the
     * unwritten-off amount equals payable minus written-off.
     */
    public String getUn_write_off_money() {
        return un_write_off_money;
    }

    public void setUn_write_off_money(String un_write_off_money) {
        this.un_write_off_money = un_write_off_money;
    }

    /**
     * Same text-only rule as the other money fields: parse before doing arithmetic.
     */
    public String getPayable_money() {
        return payable_money;
    }

    public void setPayable_money(String payable_money) {
        this.payable_money = payable_money;
    }

    public String getOrder_customer_code() {
        return order_customer_code;
    }

    public void setOrder_customer_code(String order_customer_code) {
        this.order_customer_code = order_customer_code;
    }

    public String getOrder_take_time() {
        return order_take_time;
    }

    public void setOrder_take_time(String order_take_time) {
        this.order_take_time = order_take_time;
    }

    public String getOrder_begin_time() {
        return order_begin_time;
    }

    public void setOrder_begin_time(String order_begin_time) {
        this.order_begin_time = order_begin_time;
    }

    public String getOrder_receipt_require() {
        return order_receipt_require;
    }

    public void setOrder_receipt_require(String order_receipt_require) {
        this.order_receipt_require = order_receipt_require;
    }

    public String getOrder_receipt_copies() {
        return order_receipt_copies;
    }

    public void setOrder_receipt_copies(String order_receipt_copies) {
        this.order_receipt_copies = order_receipt_copies;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getOrder_back_money() {
        return order_back_money;
    }

    public void setOrder_back_money(String order_back_money) {
        this.order_back_money = order_back_money;
    }

    public String getOrder_substitute_money() {
        return order_substitute_money;
    }

    public void setOrder_substitute_money(String order_substitute_money) {
        this.order_substitute_money = order_substitute_money;
    }

    public String getOrder_organization_name() {
        return order_organization_name;
    }

    public void setOrder_organization_name(String order_organization_name) {
        this.order_organization_name = order_organization_name;
    }

    public String getOrder_owner_user_nickname() {
        return order_owner_user_nickname;
    }

    public void setOrder_owner_user_nickname(String order_owner_user_nickname) {
        this.order_owner_user_nickname = order_owner_user_nickname;
    }

    public String getOrder_handler_name() {
        return order_handler_name;
    }

    public void setOrder_handler_name(String order_handler_name) {
        this.order_handler_name = order_handler_name;
    }

    public String getOrder_handler_mobile() {
        return order_handler_mobile;
    }

    public void setOrder_handler_mobile(String order_handler_mobile) {
        this.order_handler_mobile = order_handler_mobile;
    }

    public String getSend_address_name() {
        return send_address_name;
    }

    public void setSend_address_name(String send_address_name) {
        this.send_address_name = send_address_name;
    }

    public String getSend_address_mobile() {
        return send_address_mobile;
    }

    public void setSend_address_mobile(String send_address_mobile) {
        this.send_address_mobile = send_address_mobile;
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

    public String getReceive_address_name() {
        return receive_address_name;
    }

    public void setReceive_address_name(String receive_address_name) {
        this.receive_address_name = receive_address_name;
    }

    public String getReceive_address_mobile() {
        return receive_address_mobile;
    }

    public void setReceive_address_mobile(String receive_address_mobile) {
        this.receive_address_mobile = receive_address_mobile;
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

    public String getOrder_goods_name() {
        return order_goods_name;
    }

    public void setOrder_goods_name(String order_goods_name) {
        this.order_goods_name = order_goods_name;
    }

    public String getOrder_goods_category() {
        return order_goods_category;
    }

    public void setOrder_goods_category(String order_goods_category) {
        this.order_goods_category = order_goods_category;
    }

    public String getOrder_goods_unit() {
        return order_goods_unit;
    }

    public void setOrder_goods_unit(String order_goods_unit) {
        this.order_goods_unit = order_goods_unit;
    }

    public String getOrder_goods_unit_num() {
        return order_goods_unit_num;
    }

    public void setOrder_goods_unit_num(String order_goods_unit_num) {
        this.order_goods_unit_num = order_goods_unit_num;
    }

    public String getOrder_goods_unit_weight() {
        return order_goods_unit_weight;
    }

    public void setOrder_goods_unit_weight(String order_goods_unit_weight) {
        this.order_goods_unit_weight = order_goods_unit_weight;
    }

    public String getOrder_goods_unit_price() {
        return order_goods_unit_price;
    }

    public void setOrder_goods_unit_price(String order_goods_unit_price) {
        this.order_goods_unit_price = order_goods_unit_price;
    }

    public String getOrder_goods_weight() {
        return order_goods_weight;
    }

    public void setOrder_goods_weight(String order_goods_weight) {
        this.order_goods_weight = order_goods_weight;
    }

    public String getCarrier_type() {
        return carrier_type;
    }

    public void setCarrier_type(String carrier_type) {
        this.carrier_type = carrier_type;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }

    public String getCarrier_address() {
        return carrier_address;
    }

    public void setCarrier_address(String carrier_address) {
        this.carrier_address = carrier_address;
    }

    public String getCarrier_manager() {
        return carrier_manager;
    }

    public void setCarrier_manager(String carrier_manager) {
        this.carrier_manager = carrier_manager;
    }

    public String getCarrier_tel() {
        return carrier_tel;
    }

    public void setCarrier_tel(String carrier_tel) {
        this.carrier_tel = carrier_tel;
    }

    public String getCarrier_site_name() {
        return carrier_site_name;
    }

    public void setCarrier_site_name(String carrier_site_name) {
        this.carrier_site_name = carrier_site_name;
    }

    public String getCarrier_site_address() {
        return carrier_site_address;
    }

    public void setCarrier_site_address(String carrier_site_address) {
        this.carrier_site_address = carrier_site_address;
    }

    public String getCarrier_site_manager() {
        return carrier_site_manager;
    }

    public void setCarrier_site_manager(String carrier_site_manager) {
        this.carrier_site_manager = carrier_site_manager;
    }

    public String getCarrier_site_tel() {
        return carrier_site_tel;
    }

    public void setCarrier_site_tel(String carrier_site_tel) {
        this.carrier_site_tel = carrier_site_tel;
    }

    /**
     * May return null, either after the two-argument constructor or if the detail model had no
     * pictures, so iterate only after a null check.
     */
    public ArrayList<String> getProof_pic() {
        return proof_pic;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to
     * that list show up in this model.
     */
    public void setProof_pic(ArrayList<String> proof_pic) {
        this.proof_pic = proof_pic;
    }
}
