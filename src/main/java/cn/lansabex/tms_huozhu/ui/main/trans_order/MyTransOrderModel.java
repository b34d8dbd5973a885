/*
 * Holds one transport waybill record for the trans-order screens: identifying values, order,
 * waybill, goods, sender and receiver addresses, cargo and driver details, custom freight fields,
 * flags and three picture lists, almost all kept as strings. It can be built from just the id,
 * waybill code and status, or from a TransOrderDetailsModel, which copies only a subset of fields
 * and leaves the rest null or zero. Every other field is filled through its setter and read back
 * unchanged, with no conversion or checking. getCheck_id hands waybill_code to the
 * FragmentChoose.BaseCheckModel base class as this record's check key. Every field declared here
 * is a String, an int or an ArrayList<String>, so Java serialization can write all of them.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import cn.lansabex.tms_huozhu.base.FragmentChoose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain data holder; no getter or setter validates, trims or converts its value, so coded fields
 * must be compared exactly as they arrive, for example with equals against "1", not with ==.
 */
public class MyTransOrderModel extends FragmentChoose.BaseCheckModel implements Serializable {
    private String organization_name;
    private String sign_time;
    private String sign_user;
    /**
     * goods_receive_time is never set by either constructor, unlike the load and unload times next
     * to it, so it stays null unless setGoods_receive_time is called.
     */
    private String goods_receive_time;
    /**
     * goods_unload_time and goods_load_time are two of the three time values the detail
     * constructor copies, together with cargo_take_time; every other time field starts null.
     */
    private String goods_unload_time;
    private String goods_load_time;
    /**
     * amount is separate from money and order_money; the detail constructor copies only amount, so
     * money and order_money stay null on a record built that way.
     */
    private String amount;
    private String business_type;
    private String invoice_status;
    /**
     * This String is not the source of the picture lists; the detail constructor reads the lists
     * from the detail's own images object and never writes this field, so getImages returns null
     * unless setImages was called.
     */
    private String images;
    private String report_abnormal_status;//报异常状态
    private String abnormal_reason;//异常原因
    private String abnormal_status;//异常状态
    /**
     * proof_pic alone starts as an empty list, so a record from the short constructor returns an
     * empty proof list while loading_pic and unloading_pic return null; the detail constructor
     * replaces this default with whatever the detail supplies, which may itself be null.
     */
    private ArrayList<String> proof_pic = new ArrayList<>();//执行图片
    private ArrayList<String> loading_pic;//装货图片
    private ArrayList<String> unloading_pic;//卸货图片
    /**
     * id, waybill_code and waybill_status are the only three fields both constructors set, and
     * waybill_code doubles as the check key returned by getCheck_id.
     */
    private String id;
    private String waybill_code;
    /**
     * waybill_status is an int, unlike order_order_status and the other coded values, which are
     * strings; compare it with ==, and the others with equals.
     */
    private int waybill_status;
    private String cargo_loading_sn;//出车编号
    private String order_code;//订单编号
    private String segment_code;//任务编号
    /**
     * goods_count is an int that neither constructor sets, so an unset count reads as 0 and cannot
     * be told apart from a real count of zero.
     */
    private int goods_count;
    private String created_at;
    private String organization_id;
    private String money;
    private String service_charge;//服务费
    private String take_time;//提货时间
    private String cancel_time;//作废时间
    private String end_time;//验单时间
    private String proof_time;//举证时间
    private String done_time;//完成时间
    private String cargo_time;
    private String exclusive_loading_num;//装货件数
    private String exclusive_estimate_loading_num;
    private String exclusive_unloading_num;//收货件数
    private String tax_rate;//税率
    private String waybill_type;//运单类型
    private String goods_weight;//货物重量
    private String report_abnormal_time;//异常上报时间
    private String order_handler_name;//业务人员
    private String order_handler_mobile;//电话
    private String order_organization_name;//所属网点
    private String order_remark;//备注
    private String order_money;//应收合计
    private String order_receipt_require;//回单要求  1.原件 2.复印件 3.电子件
    private String order_receipt_copies;//回单份数
    /**
     * Stored as a String, so a check for the done state must be "7".equals(value), not a numeric
     * comparison; a missing status is null and equals on the literal side avoids a
     * NullPointerException.
     */
    private String order_order_status;//运输状态 1.待受理,2.已受理 3.已取消,4.派车中 5.转运中 6.合单转运,7.已完成  8.已签收 9.已拒签 10.待核销 11.已核销
    private String order_created_at;//开单
    private String order_done_time;//实际完成
    private String order_begin_time;//实际开始
    private String order_customer_code;//客户单号
    private String order_take_type;// 取货 1 送货
    /**
     * Like the other coded strings here, a null value means the code was never set, not a default
     * of "1".
     */
    private String order_order_type;//委托类型。 1-整车,2-零担
    private String order_substitute_money;//代收款金额（收货到付或送货回付的款、油款）
    private String order_substitute_money_status;//代收款状态（0-待收，1-已收）
    private String order_settlement_type;
    private String order_write_off_status;//核销状态（0=未核销，1=已核销）
    private String order_exclusive_customer_settlement_type;
    private String order_exclusive_driver_settlement_type;
    private String waybill_goods_name;//货物名称
    private String waybill_goods_category;//货物类型
    private String waybill_goods_unit;//货物单位
    private String waybill_goods_unit_num;//货物数量
    private String waybill_goods_unit_weight;//货物单位重量(KG)
    private String waybill_goods_unit_price;//货物单位价格(元)
    private String waybill_goods_weight;//货物重量(吨)
    private String send_address_name;//发货人
    private String send_address_mobile;//发货电话
    private String send_address_address;//发货地址
    private String send_address_province;
    private String send_address_city;
    private String send_address_county;
    private String receive_address_name;//收货人
    private String receive_address_mobile;//收货电话
    private String receive_address_address;//收货地址
    private String receive_address_province;
    private String receive_address_city;
    private String receive_address_county;
    /**
     * The six order-level custom fields and the six waybill-level ones below are independent
     * slots; neither constructor fills any of them, so all twelve start null.
     */
    private String order_custom_freight_conf_1;//自定义字段1
    private String order_custom_freight_conf_2;//自定义字段2
    private String order_custom_freight_conf_3;//自定义字段3
    private String order_custom_freight_conf_4;//自定义字段4
    private String order_custom_freight_conf_5;//自定义字段5
    private String order_custom_freight_conf_6;//自定义字段6
    private String waybill_custom_freight_conf_1;//自定义字段1
    private String waybill_custom_freight_conf_2;//自定义字段2
    private String waybill_custom_freight_conf_3;//自定义字段3
    private String waybill_custom_freight_conf_4;//自定义字段4
    private String waybill_custom_freight_conf_5;//自定义字段5
    private String waybill_custom_freight_conf_6;//自定义字段6
    private String cargo_carrier_mode;//承运方式（1.直接承运 2.转承运）
    private String cargo_check_status;//验单状态（0.未验单，1.已验单）
    /**
     * cargo_take_time is filled by the detail constructor from the cargo loading's take time,
     * while the plain take_time field is left null by that constructor; read the one that was
     * actually set.
     */
    private String cargo_take_time;//提货时间
    private String cargo_cargo_loading_type;//装货类型（1. 受理单 2.自有车）
    /**
     * Of the cargo_info fields, the detail constructor copies only the driver name, driver avatar,
     * licence plate and vehicle type; driver mobile, motorcade, captain and consignor fields stay
     * null.
     */
    private String cargo_info_driver_name;//司机名称
    private String cargo_info_driver_mobile;//司机电话
    private String cargo_info_driver_avatar;//司机头像
    private String cargo_info_motorcade_name;//车队名称
    private String cargo_info_captain_name;//车老板名称
    private String cargo_info_captain_mobile;//车老板电话
    private String cargo_info_consignor_name;//经纪人
    private String cargo_info_consignor_mobile;//经纪人电话
    private String cargo_info_licence_plate;//车牌号
    private String cargo_info_vehicle_type;//车型
    private String dci_checkout_object_name;//委托方 2:公海池，3：自有车，4：承运方，5：交易市场车辆
    /**
     * is_print, is_proof and is_split hold "0" or "1" as strings and are null until set, so a
     * null-safe comparison such as "1".equals(is_print) treats a missing flag as not set.
     */
    private String is_print;//回单是否打印（0.未打印，1.已打印）
    private String order_owner_user_nickname;//所属人
    private String is_proof;//是否举证（0.未举证，1.已举证）
    private String is_split;//是否拆单（0，未拆单，1，已拆单）

    /**
     * Builds a record from only its three identifying values; every other String is null,
     * goods_count is 0, proof_pic is an empty list and loading_pic and unloading_pic are null.
     */
    public MyTransOrderModel(String id, String waybill_code, int waybill_status) {
        this.id = id;
        this.waybill_code = waybill_code;
        this.waybill_status = waybill_status;
    }

    /**
     * Copies a fixed subset of a detail model into a list record. It expects model,
     * model.getImages(), model.getCargo_loading() and model.getAddress() all to be non-null, and
     * the address list to hold at least two entries; any of these failing throws during
     * construction, so no partly built record is returned to the caller.
     */
    public MyTransOrderModel(TransOrderDetailsModel model) {
        this.id = model.getId();
        this.waybill_code = model.getWaybill_code();
        this.waybill_status = model.getWaybill_status();
        // The casts check at run time that each picture list is really an ArrayList; any other
        // List type throws ClassCastException, while a null list passes and is stored as null. The
        // list object returned by the detail's getter is stored as it is, with no copy made in
        // this constructor.
        this.setProof_pic((ArrayList<String>) model.getImages().getProof_pic());
        this.setLoading_pic((ArrayList<String>) model.getImages().getLoading_pic());
        this.setUnloading_pic((ArrayList<String>) model.getImages().getUnloading_pic());

        // Only the load and unload times are copied from the detail; goods_receive_time, sign_time
        // and the other detail times are not.
        this.setGoods_unload_time(model.getGoods_unload_time());
        this.setGoods_load_time(model.getGoods_load_time());

        // getCargo_loading() is called again for each of the cargo fields below, so it must return
        // a non-null object on every call.
        this.setCargo_info_driver_name(model.getCargo_loading().getDriver_name());
        this.setCargo_info_licence_plate(model.getCargo_loading().getLicence_plate());
        this.setCargo_info_vehicle_type(model.getCargo_loading().getVehicle_type());
        // Address index 0 is read as the sender and index 1 as the receiver; with a two-entry list
        // [A, B], A fills the send_address fields and B the receive_address fields, and any third
        // entry is ignored. A one-entry list throws IndexOutOfBoundsException at the first get(1).
        this.setSend_address_address(model.getAddress().get(0).getAddress());
        this.setSend_address_name(model.getAddress().get(0).getName());
        this.setSend_address_mobile(model.getAddress().get(0).getMobile());
        this.setReceive_address_address(model.getAddress().get(1).getAddress());
        this.setReceive_address_name(model.getAddress().get(1).getName());
        this.setReceive_address_mobile(model.getAddress().get(1).getMobile());
        // The four copies below finish the subset; province, city and county of both addresses are
        // never copied, so their getters return null for a record built from a detail.
        this.setCargo_info_driver_avatar(model.getCargo_loading().getDriver_avatar());
        this.setBusiness_type(model.getBusiness_type());
        this.setAmount(model.getAmount());
        this.setCargo_take_time(model.getCargo_loading().getTake_time());
    }

    public String getCargo_info_driver_avatar() {
        return cargo_info_driver_avatar;
    }

    public void setCargo_info_driver_avatar(String cargo_info_driver_avatar) {
        this.cargo_info_driver_avatar = cargo_info_driver_avatar;
    }

    /**
     * Returns 0 both for a real zero count and for a count that was never set.
     */
    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    /**
     * The six province, city and county accessors are filled only through their setters; neither
     * constructor touches them.
     */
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

    /**
     * Always set by both constructors, so this returns the value given at construction unless
     * setWaybill_status changed it.
     */
    public int getWaybill_status() {
        return waybill_status;
    }

    public void setWaybill_status(int waybill_status) {
        this.waybill_status = waybill_status;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getSegment_code() {
        return segment_code;
    }

    public void setSegment_code(String segment_code) {
        this.segment_code = segment_code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * money is never set by a constructor, so this returns null unless setMoney was called; amount
     * is the value the detail constructor fills.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    /**
     * Returns the plain take_time, which the detail constructor leaves null; the detail's take
     * time goes to getCargo_take_time instead.
     */
    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getProof_time() {
        return proof_time;
    }

    public void setProof_time(String proof_time) {
        this.proof_time = proof_time;
    }

    public String getDone_time() {
        return done_time;
    }

    public void setDone_time(String done_time) {
        this.done_time = done_time;
    }

    /**
     * One of the few fields the detail constructor copies; the short constructor leaves it null.
     */
    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getAbnormal_status() {
        return abnormal_status;
    }

    public void setAbnormal_status(String abnormal_status) {
        this.abnormal_status = abnormal_status;
    }

    public String getAbnormal_reason() {
        return abnormal_reason;
    }

    public void setAbnormal_reason(String abnormal_reason) {
        this.abnormal_reason = abnormal_reason;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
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

    public String getReport_abnormal_status() {
        return report_abnormal_status;
    }

    public void setReport_abnormal_status(String report_abnormal_status) {
        this.report_abnormal_status = report_abnormal_status;
    }

    public String getReport_abnormal_time() {
        return report_abnormal_time;
    }

    public void setReport_abnormal_time(String report_abnormal_time) {
        this.report_abnormal_time = report_abnormal_time;
    }

    public String getGoods_load_time() {
        return goods_load_time;
    }

    public void setGoods_load_time(String goods_load_time) {
        this.goods_load_time = goods_load_time;
    }

    public String getGoods_unload_time() {
        return goods_unload_time;
    }

    public void setGoods_unload_time(String goods_unload_time) {
        this.goods_unload_time = goods_unload_time;
    }

    public String getGoods_receive_time() {
        return goods_receive_time;
    }

    public void setGoods_receive_time(String goods_receive_time) {
        this.goods_receive_time = goods_receive_time;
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

    /**
     * Returns the images String, not a picture list; the lists come from getProof_pic,
     * getLoading_pic and getUnloading_pic.
     */
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCargo_time() {
        return cargo_time;
    }

    public void setCargo_time(String cargo_time) {
        this.cargo_time = cargo_time;
    }

    /**
     * The estimated and actual loading counts are separate strings; neither constructor fills
     * them, so both read null until set.
     */
    public String getExclusive_estimate_loading_num() {
        return exclusive_estimate_loading_num;
    }

    public void setExclusive_estimate_loading_num(String exclusive_estimate_loading_num) {
        this.exclusive_estimate_loading_num = exclusive_estimate_loading_num;
    }

    public String getExclusive_loading_num() {
        return exclusive_loading_num;
    }

    public void setExclusive_loading_num(String exclusive_loading_num) {
        this.exclusive_loading_num = exclusive_loading_num;
    }

    public String getExclusive_unloading_num() {
        return exclusive_unloading_num;
    }

    public void setExclusive_unloading_num(String exclusive_unloading_num) {
        this.exclusive_unloading_num = exclusive_unloading_num;
    }

    public String getCargo_loading_sn() {
        return cargo_loading_sn;
    }

    public void setCargo_loading_sn(String cargo_loading_sn) {
        this.cargo_loading_sn = cargo_loading_sn;
    }

    public String getInvoice_status() {
        return invoice_status;
    }

    public void setInvoice_status(String invoice_status) {
        this.invoice_status = invoice_status;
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

    public String getOrder_organization_name() {
        return order_organization_name;
    }

    public void setOrder_organization_name(String order_organization_name) {
        this.order_organization_name = order_organization_name;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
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

    /**
     * Returns the raw status string; callers decide meaning by exact string match against the
     * codes in the field's comment.
     */
    public String getOrder_order_status() {
        return order_order_status;
    }

    public void setOrder_order_status(String order_order_status) {
        this.order_order_status = order_order_status;
    }

    public String getOrder_created_at() {
        return order_created_at;
    }

    public void setOrder_created_at(String order_created_at) {
        this.order_created_at = order_created_at;
    }

    public String getOrder_done_time() {
        return order_done_time;
    }

    public void setOrder_done_time(String order_done_time) {
        this.order_done_time = order_done_time;
    }

    public String getOrder_begin_time() {
        return order_begin_time;
    }

    public void setOrder_begin_time(String order_begin_time) {
        this.order_begin_time = order_begin_time;
    }

    public String getOrder_customer_code() {
        return order_customer_code;
    }

    public void setOrder_customer_code(String order_customer_code) {
        this.order_customer_code = order_customer_code;
    }

    /**
     * Returns null when the take type was never set, which callers must treat separately from
     * either listed value.
     */
    public String getOrder_take_type() {
        return order_take_type;
    }

    public void setOrder_take_type(String order_take_type) {
        this.order_take_type = order_take_type;
    }

    public String getOrder_order_type() {
        return order_order_type;
    }

    public void setOrder_order_type(String order_order_type) {
        this.order_order_type = order_order_type;
    }

    public String getOrder_substitute_money() {
        return order_substitute_money;
    }

    public void setOrder_substitute_money(String order_substitute_money) {
        this.order_substitute_money = order_substitute_money;
    }

    public String getOrder_substitute_money_status() {
        return order_substitute_money_status;
    }

    public void setOrder_substitute_money_status(String order_substitute_money_status) {
        this.order_substitute_money_status = order_substitute_money_status;
    }

    public String getOrder_settlement_type() {
        return order_settlement_type;
    }

    public void setOrder_settlement_type(String order_settlement_type) {
        this.order_settlement_type = order_settlement_type;
    }

    public String getOrder_write_off_status() {
        return order_write_off_status;
    }

    public void setOrder_write_off_status(String order_write_off_status) {
        this.order_write_off_status = order_write_off_status;
    }

    public String getOrder_exclusive_customer_settlement_type() {
        return order_exclusive_customer_settlement_type;
    }

    public void setOrder_exclusive_customer_settlement_type(String order_exclusive_customer_settlement_type) {
        this.order_exclusive_customer_settlement_type = order_exclusive_customer_settlement_type;
    }

    public String getOrder_exclusive_driver_settlement_type() {
        return order_exclusive_driver_settlement_type;
    }

    public void setOrder_exclusive_driver_settlement_type(String order_exclusive_driver_settlement_type) {
        this.order_exclusive_driver_settlement_type = order_exclusive_driver_settlement_type;
    }

    /**
     * The waybill goods fields are strings even for numbers such as unit count and unit price, so
     * any arithmetic needs parsing and a guard for null or non-numeric text.
     */
    public String getWaybill_goods_name() {
        return waybill_goods_name;
    }

    public void setWaybill_goods_name(String waybill_goods_name) {
        this.waybill_goods_name = waybill_goods_name;
    }

    public String getWaybill_goods_category() {
        return waybill_goods_category;
    }

    public void setWaybill_goods_category(String waybill_goods_category) {
        this.waybill_goods_category = waybill_goods_category;
    }

    public String getWaybill_goods_unit() {
        return waybill_goods_unit;
    }

    public void setWaybill_goods_unit(String waybill_goods_unit) {
        this.waybill_goods_unit = waybill_goods_unit;
    }

    public String getWaybill_goods_unit_num() {
        return waybill_goods_unit_num;
    }

    public void setWaybill_goods_unit_num(String waybill_goods_unit_num) {
        this.waybill_goods_unit_num = waybill_goods_unit_num;
    }

    public String getWaybill_goods_unit_weight() {
        return waybill_goods_unit_weight;
    }

    public void setWaybill_goods_unit_weight(String waybill_goods_unit_weight) {
        this.waybill_goods_unit_weight = waybill_goods_unit_weight;
    }

    public String getWaybill_goods_unit_price() {
        return waybill_goods_unit_price;
    }

    public void setWaybill_goods_unit_price(String waybill_goods_unit_price) {
        this.waybill_goods_unit_price = waybill_goods_unit_price;
    }

    public String getWaybill_goods_weight() {
        return waybill_goods_weight;
    }

    public void setWaybill_goods_weight(String waybill_goods_weight) {
        this.waybill_goods_weight = waybill_goods_weight;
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

    public String getOrder_custom_freight_conf_1() {
        return order_custom_freight_conf_1;
    }

    public void setOrder_custom_freight_conf_1(String order_custom_freight_conf_1) {
        this.order_custom_freight_conf_1 = order_custom_freight_conf_1;
    }

    public String getOrder_custom_freight_conf_2() {
        return order_custom_freight_conf_2;
    }

    public void setOrder_custom_freight_conf_2(String order_custom_freight_conf_2) {
        this.order_custom_freight_conf_2 = order_custom_freight_conf_2;
    }

    public String getOrder_custom_freight_conf_3() {
        return order_custom_freight_conf_3;
    }

    public void setOrder_custom_freight_conf_3(String order_custom_freight_conf_3) {
        this.order_custom_freight_conf_3 = order_custom_freight_conf_3;
    }

    public String getOrder_custom_freight_conf_4() {
        return order_custom_freight_conf_4;
    }

    public void setOrder_custom_freight_conf_4(String order_custom_freight_conf_4) {
        this.order_custom_freight_conf_4 = order_custom_freight_conf_4;
    }

    public String getOrder_custom_freight_conf_5() {
        return order_custom_freight_conf_5;
    }

    public void setOrder_custom_freight_conf_5(String order_custom_freight_conf_5) {
        this.order_custom_freight_conf_5 = order_custom_freight_conf_5;
    }

    public String getOrder_custom_freight_conf_6() {
        return order_custom_freight_conf_6;
    }

    public void setOrder_custom_freight_conf_6(String order_custom_freight_conf_6) {
        this.order_custom_freight_conf_6 = order_custom_freight_conf_6;
    }

    public String getWaybill_custom_freight_conf_1() {
        return waybill_custom_freight_conf_1;
    }

    public void setWaybill_custom_freight_conf_1(String waybill_custom_freight_conf_1) {
        this.waybill_custom_freight_conf_1 = waybill_custom_freight_conf_1;
    }

    public String getWaybill_custom_freight_conf_2() {
        return waybill_custom_freight_conf_2;
    }

    public void setWaybill_custom_freight_conf_2(String waybill_custom_freight_conf_2) {
        this.waybill_custom_freight_conf_2 = waybill_custom_freight_conf_2;
    }

    public String getWaybill_custom_freight_conf_3() {
        return waybill_custom_freight_conf_3;
    }

    public void setWaybill_custom_freight_conf_3(String waybill_custom_freight_conf_3) {
        this.waybill_custom_freight_conf_3 = waybill_custom_freight_conf_3;
    }

    public String getWaybill_custom_freight_conf_4() {
        return waybill_custom_freight_conf_4;
    }

    public void setWaybill_custom_freight_conf_4(String waybill_custom_freight_conf_4) {
        this.waybill_custom_freight_conf_4 = waybill_custom_freight_conf_4;
    }

    public String getWaybill_custom_freight_conf_5() {
        return waybill_custom_freight_conf_5;
    }

    public void setWaybill_custom_freight_conf_5(String waybill_custom_freight_conf_5) {
        this.waybill_custom_freight_conf_5 = waybill_custom_freight_conf_5;
    }

    public String getWaybill_custom_freight_conf_6() {
        return waybill_custom_freight_conf_6;
    }

    public void setWaybill_custom_freight_conf_6(String waybill_custom_freight_conf_6) {
        this.waybill_custom_freight_conf_6 = waybill_custom_freight_conf_6;
    }

    public String getCargo_carrier_mode() {
        return cargo_carrier_mode;
    }

    public void setCargo_carrier_mode(String cargo_carrier_mode) {
        this.cargo_carrier_mode = cargo_carrier_mode;
    }

    public String getCargo_check_status() {
        return cargo_check_status;
    }

    public void setCargo_check_status(String cargo_check_status) {
        this.cargo_check_status = cargo_check_status;
    }

    /**
     * Filled by the detail constructor from the cargo loading's take time; on a record from the
     * short constructor it is null.
     */
    public String getCargo_take_time() {
        return cargo_take_time;
    }

    public void setCargo_take_time(String cargo_take_time) {
        this.cargo_take_time = cargo_take_time;
    }

    public String getCargo_cargo_loading_type() {
        return cargo_cargo_loading_type;
    }

    public void setCargo_cargo_loading_type(String cargo_cargo_loading_type) {
        this.cargo_cargo_loading_type = cargo_cargo_loading_type;
    }

    /**
     * Filled by the detail constructor from the cargo loading, together with avatar, licence plate
     * and vehicle type.
     */
    public String getCargo_info_driver_name() {
        return cargo_info_driver_name;
    }

    public void setCargo_info_driver_name(String cargo_info_driver_name) {
        this.cargo_info_driver_name = cargo_info_driver_name;
    }

    public String getCargo_info_driver_mobile() {
        return cargo_info_driver_mobile;
    }

    public void setCargo_info_driver_mobile(String cargo_info_driver_mobile) {
        this.cargo_info_driver_mobile = cargo_info_driver_mobile;
    }

    public String getCargo_info_motorcade_name() {
        return cargo_info_motorcade_name;
    }

    public void setCargo_info_motorcade_name(String cargo_info_motorcade_name) {
        this.cargo_info_motorcade_name = cargo_info_motorcade_name;
    }

    public String getCargo_info_captain_name() {
        return cargo_info_captain_name;
    }

    public void setCargo_info_captain_name(String cargo_info_captain_name) {
        this.cargo_info_captain_name = cargo_info_captain_name;
    }

    public String getCargo_info_captain_mobile() {
        return cargo_info_captain_mobile;
    }

    public void setCargo_info_captain_mobile(String cargo_info_captain_mobile) {
        this.cargo_info_captain_mobile = cargo_info_captain_mobile;
    }

    public String getCargo_info_consignor_name() {
        return cargo_info_consignor_name;
    }

    public void setCargo_info_consignor_name(String cargo_info_consignor_name) {
        this.cargo_info_consignor_name = cargo_info_consignor_name;
    }

    public String getCargo_info_consignor_mobile() {
        return cargo_info_consignor_mobile;
    }

    public void setCargo_info_consignor_mobile(String cargo_info_consignor_mobile) {
        this.cargo_info_consignor_mobile = cargo_info_consignor_mobile;
    }

    public String getCargo_info_licence_plate() {
        return cargo_info_licence_plate;
    }

    public void setCargo_info_licence_plate(String cargo_info_licence_plate) {
        this.cargo_info_licence_plate = cargo_info_licence_plate;
    }

    public String getCargo_info_vehicle_type() {
        return cargo_info_vehicle_type;
    }

    public void setCargo_info_vehicle_type(String cargo_info_vehicle_type) {
        this.cargo_info_vehicle_type = cargo_info_vehicle_type;
    }

    public String getDci_checkout_object_name() {
        return dci_checkout_object_name;
    }

    public void setDci_checkout_object_name(String dci_checkout_object_name) {
        this.dci_checkout_object_name = dci_checkout_object_name;
    }

    /**
     * Returns "0", "1" or null; null means the print state was never set.
     */
    public String getIs_print() {
        return is_print;
    }

    public void setIs_print(String is_print) {
        this.is_print = is_print;
    }

    public String getIs_proof() {
        return is_proof;
    }

    public void setIs_proof(String is_proof) {
        this.is_proof = is_proof;
    }

    public String getOrder_owner_user_nickname() {
        return order_owner_user_nickname;
    }

    public void setOrder_owner_user_nickname(String order_owner_user_nickname) {
        this.order_owner_user_nickname = order_owner_user_nickname;
    }

    /**
     * Returns "0", "1" or null, compared as strings like the other flags.
     */
    public String getIs_split() {
        return is_split;
    }

    public void setIs_split(String is_split) {
        this.is_split = is_split;
    }

    /**
     * May return null: nothing initialises loading_pic, and the detail constructor can store a
     * null list from the detail.
     */
    public ArrayList<String> getLoading_pic() {
        return loading_pic;
    }

    /**
     * Stores the given list object itself, so later changes the caller makes to that list are seen
     * through getLoading_pic.
     */
    public void setLoading_pic(ArrayList<String> loading_pic) {
        this.loading_pic = loading_pic;
    }

    public ArrayList<String> getUnloading_pic() {
        return unloading_pic;
    }

    /**
     * Stores the given list itself; passing null leaves getUnloading_pic returning null.
     */
    public void setUnloading_pic(ArrayList<String> unloading_pic) {
        this.unloading_pic = unloading_pic;
    }

    /**
     * Non-null on a record from the short constructor, since proof_pic starts as an empty list;
     * may be null after the detail constructor or setProof_pic(null).
     */
    public ArrayList<String> getProof_pic() {
        return proof_pic;
    }

    /**
     * Replaces the initial empty list; passing null removes that non-null default.
     */
    public void setProof_pic(ArrayList<String> proof_pic) {
        this.proof_pic = proof_pic;
    }

    /**
     * Supplies waybill_code as the check key for the base class, so two records with the same
     * waybill code report the same key, and a record whose code is null reports null.
     */
    @Override
    public String getCheck_id() {
        return this.waybill_code;
    }
}
