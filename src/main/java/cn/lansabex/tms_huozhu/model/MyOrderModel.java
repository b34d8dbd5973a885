/*
 * Holds one order record read from JSON text. objectFromData lets Gson map each JSON key onto the
 * field with the same snake_case name. The plain getters and setters then read or replace those
 * values one at a time, with no checks. Amounts, times and flags all stay Strings as received, so
 * callers must do any parsing or arithmetic. order_status is the only int, and custom_freight,
 * address and goods are the only container fields; the check id the parent class asks for is the
 * order id.
 */
package cn.lansabex.tms_huozhu.model;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and bytes written before the change
 * then fail to read back with InvalidClassException.
 */
public class MyOrderModel extends FragmentChoose.BaseCheckModel implements Serializable {

    /**
     * Answers with the same id field as getId, so setId also changes the check id. For JSON
     * without an id key the check id is null. Two orders with equal id strings report the same
     * check id.
     */
    @Override
    public String getCheck_id() {
        return id;
    }

    public String getSubstitute_money_receive_time() {
        return substitute_money_receive_time;
    }

    public void setSubstitute_money_receive_time(String substitute_money_receive_time) {
        this.substitute_money_receive_time = substitute_money_receive_time;
    }

    public String getSubstitute_money_write_off_time() {
        return substitute_money_write_off_time;
    }

    public void setSubstitute_money_write_off_time(String substitute_money_write_off_time) {
        this.substitute_money_write_off_time = substitute_money_write_off_time;
    }

    /**
     * Builds a new Gson on each call and fills a fresh instance through its no-argument
     * constructor, so the collection fields start empty. With no renaming annotations, a key must
     * equal a field name exactly. For example, {"id":7,"money":12.5,"order_status":2} gives
     * getId() "7", getMoney() "12.5" and getOrder_status() 2, because Gson turns JSON numbers into
     * text for String fields. Unknown keys are ignored, a null or empty str returns null, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static MyOrderModel objectFromData(String str) {

        return new Gson().fromJson(str, MyOrderModel.class);
    }

    /**
     * Backs both getId and getCheck_id; it is not derived from order_code or any other field.
     */
    private String id;
    private String order_code;
    private String customer_code;
    private String organization_id;
    private String batch_code;
    private String begin_time;
    private String take_time;
    /**
     * Kept as text like every other amount here, such as substitute_money and
     * waybill_write_off_money. "12.50" and "12.5" are unequal as Strings, so compare or sum only
     * after parsing, for instance with BigDecimal.
     */
    private String money;
    private String settlement_type;
    private String substitute_money;
    private String substitute_money_status;
    private String substitute_money_receive_time;
    private String substitute_money_write_off_time;
    private String handler_name;
    private String handler_mobile;
    private String receipt_require;
    private String receipt_copies;
    private String exclusive_customer_settlement_type;
    private String take_type;
    private String remark;
    /**
     * is_draft and is_print are Strings, not booleans. A JSON true arrives as "true" and a JSON 1
     * as "1", so a check must test for the exact text the JSON uses.
     */
    private String is_draft;
    private String draft_id;
    private String is_print;
    private String order_type;
    private String all_segment_type;
    private String organization_name;
    private String write_off_status;
    private String write_off_time;

    /**
     * Declared apart from the fields above, but position has no effect, because Gson matches by
     * name. The getters and setters are spread through the class in the same way.
     */
    private String waybill_write_off_money;

    private String waybill_write_off_balance;

    public String getWrite_off_status() {
        return write_off_status;
    }

    public void setWrite_off_status(String write_off_status) {
        this.write_off_status = write_off_status;
    }

    /**
     * Region parts of the send and receive addresses. The name, mobile and street parts are
     * separate fields further down, and nothing here joins them into one address string.
     */
    private String send_address_province;
    private String send_address_city;
    private String send_address_county;
    private String receive_address_province;
    private String receive_address_city;
    private String receive_address_county;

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

    public String getSubstitute_money_status() {
        return substitute_money_status;
    }

    public void setSubstitute_money_status(String substitute_money_status) {
        this.substitute_money_status = substitute_money_status;
    }


    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getBatch_code() {
        return batch_code;
    }

    public void setBatch_code(String batch_code) {
        this.batch_code = batch_code;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getWrite_off_time() {
        return write_off_time;
    }

    public void setWrite_off_time(String write_off_time) {
        this.write_off_time = write_off_time;
    }

    public String getWaybill_write_off_money() {
        return waybill_write_off_money;
    }

    public void setWaybill_write_off_money(String waybill_write_off_money) {
        this.waybill_write_off_money = waybill_write_off_money;
    }

    public String getWaybill_write_off_balance() {
        return waybill_write_off_balance;
    }

    public void setWaybill_write_off_balance(String waybill_write_off_balance) {
        this.waybill_write_off_balance = waybill_write_off_balance;
    }

    public String getExclusive_customer_settlement_type() {
        return exclusive_customer_settlement_type;
    }

    public void setExclusive_customer_settlement_type(String exclusive_customer_settlement_type) {
        this.exclusive_customer_settlement_type = exclusive_customer_settlement_type;
    }

    private String order_goods_name;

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

    /**
     * Order-level goods values, kept separate from the goods list; nothing in the class keeps them
     * equal to any GoodsModel entry. order_goods_weight is stored on its own and is not computed
     * as order_goods_unit_num times order_goods_unit_weight. All of these stay text, so any total
     * needs parsing first.
     */
    private String order_goods_category;
    private String order_goods_unit;
    private String order_goods_unit_num;
    private String order_goods_unit_weight;
    private String order_goods_unit_price;

    private String send_address_name;
    private String send_address_mobile;
    private String send_address_address;
    private String receive_address_name;
    private String receive_address_mobile;
    private String receive_address_address;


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

    public String getCustom_freight_conf_1() {
        return custom_freight_conf_1;
    }

    public void setCustom_freight_conf_1(String custom_freight_conf_1) {
        this.custom_freight_conf_1 = custom_freight_conf_1;
    }

    public String getCustom_freight_conf_2() {
        return custom_freight_conf_2;
    }

    public void setCustom_freight_conf_2(String custom_freight_conf_2) {
        this.custom_freight_conf_2 = custom_freight_conf_2;
    }

    public String getCustom_freight_conf_3() {
        return custom_freight_conf_3;
    }

    public void setCustom_freight_conf_3(String custom_freight_conf_3) {
        this.custom_freight_conf_3 = custom_freight_conf_3;
    }

    public String getCustom_freight_conf_4() {
        return custom_freight_conf_4;
    }

    public void setCustom_freight_conf_4(String custom_freight_conf_4) {
        this.custom_freight_conf_4 = custom_freight_conf_4;
    }

    public String getCustom_freight_conf_5() {
        return custom_freight_conf_5;
    }

    public void setCustom_freight_conf_5(String custom_freight_conf_5) {
        this.custom_freight_conf_5 = custom_freight_conf_5;
    }

    public String getCustom_freight_conf_6() {
        return custom_freight_conf_6;
    }

    public void setCustom_freight_conf_6(String custom_freight_conf_6) {
        this.custom_freight_conf_6 = custom_freight_conf_6;
    }

    /**
     * Six fixed slots read from the keys custom_freight_conf_1 to custom_freight_conf_6. A key
     * such as custom_freight_conf_7 has no field and is dropped. These slots are independent of
     * the custom_freight map.
     */
    private String custom_freight_conf_1;
    private String custom_freight_conf_2;
    private String custom_freight_conf_3;
    private String custom_freight_conf_4;
    private String custom_freight_conf_5;
    private String custom_freight_conf_6;

    private String owner_user_nickname;

    public String getOwner_user_nickname() {
        return owner_user_nickname;
    }

    public void setOwner_user_nickname(String owner_user_nickname) {
        this.owner_user_nickname = owner_user_nickname;
    }

    public String getOrder_goods_weight() {
        return order_goods_weight;
    }

    public void setOrder_goods_weight(String order_goods_weight) {
        this.order_goods_weight = order_goods_weight;
    }

    private String order_goods_weight;


    public String getAll_segment_type() {
        return all_segment_type;
    }

    public void setAll_segment_type(String all_segment_type) {
        this.all_segment_type = all_segment_type;
    }

    public String getDone_time() {
        return done_time;
    }

    public void setDone_time(String done_time) {
        this.done_time = done_time;
    }

    /**
     * done_time and created_at are raw text with no format check. Ordering them as Strings matches
     * time order only when every value uses the same fixed-width layout.
     */
    private String done_time;
    private String created_at;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Starts as an empty HashMap, so an instance built from JSON without this key returns an empty
     * map instead of null. From JSON it must be an object whose values are strings, numbers or
     * booleans, since each value becomes a String; a nested object as a value makes parsing fail.
     * An explicit JSON null replaces the map with null.
     */
    private Map<String, String> custom_freight = new HashMap<>();

    /**
     * Returns the stored map itself, so a caller's put or remove changes this order's data
     * directly.
     */
    public Map<String, String> getCustom_freight() {
        return custom_freight;
    }

    /**
     * Keeps the given reference without copying; passing null makes getCustom_freight return null
     * afterwards.
     */
    public void setCustom_freight(Map<String, String> custom_freight) {
        this.custom_freight = custom_freight;
    }

    /**
     * Both lists start empty for the same reason as custom_freight. Gson fills each from a JSON
     * array, building every element as a UserAddressModel or GoodsModel by matching names on those
     * classes. An explicit JSON null leaves the field null instead of empty.
     */
    private List<UserAddressModel> address = new ArrayList<>();
    private List<GoodsModel> goods = new ArrayList<>();

    /**
     * Defaults to 0, so JSON without order_status cannot be told apart from JSON that sends 0. A
     * number or numeric string such as "3" is accepted, while text like "done" makes
     * objectFromData throw.
     */
    private int order_status = 0;

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getAddress and getGoods return the stored lists themselves, so adding or removing entries
     * changes the order. The matching setters store the caller's list without a copy.
     */
    public List<UserAddressModel> getAddress() {
        return address;
    }

    public void setAddress(List<UserAddressModel> address) {
        this.address = address;
    }

    public List<GoodsModel> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsModel> goods) {
        this.goods = goods;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSettlement_type() {
        return settlement_type;
    }

    public void setSettlement_type(String settlement_type) {
        this.settlement_type = settlement_type;
    }

    public String getSubstitute_money() {
        return substitute_money;
    }

    public void setSubstitute_money(String substitute_money) {
        this.substitute_money = substitute_money;
    }

    public String getHandler_name() {
        return handler_name;
    }

    public void setHandler_name(String handler_name) {
        this.handler_name = handler_name;
    }

    public String getHandler_mobile() {
        return handler_mobile;
    }

    public void setHandler_mobile(String handler_mobile) {
        this.handler_mobile = handler_mobile;
    }

    public String getReceipt_require() {
        return receipt_require;
    }

    public void setReceipt_require(String receipt_require) {
        this.receipt_require = receipt_require;
    }

    public String getReceipt_copies() {
        return receipt_copies;
    }

    public void setReceipt_copies(String receipt_copies) {
        this.receipt_copies = receipt_copies;
    }

    public String getTake_type() {
        return take_type;
    }

    public void setTake_type(String take_type) {
        this.take_type = take_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIs_draft() {
        return is_draft;
    }

    public void setIs_draft(String is_draft) {
        this.is_draft = is_draft;
    }

    public String getDraft_id() {
        return draft_id;
    }

    public void setDraft_id(String draft_id) {
        this.draft_id = draft_id;
    }

    public String getIs_print() {
        return is_print;
    }

    public void setIs_print(String is_print) {
        this.is_print = is_print;
    }

}
