/*
 * Builds the search-filter definitions for several list screens. getListModel picks one generator
 * by the type code, and each generator returns a fresh list of FilterModel entries: text inputs,
 * one time-range choice, and several option groups built from BottomDialogUtil.CheckItemModel. Two
 * generators also read the inherited position to choose which status options appear. When isItem
 * is false, setParams then walks the new list and copies the first stored value for each model's
 * key out of filterParams.urlParamsMap, so earlier criteria reappear. When isItem is true, the
 * list keeps its empty initial values.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;

import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; position and filterParams come from FilterBase, so every call
 * rebuilds all models from scratch and setParams only changes the list it is handed.
 */
public class FilterOrderDataView extends FilterBase {
    /**
     * Type codes dispatched by getListModel; a value outside 0 to 4 falls to the default branch
     * and yields null rather than an empty list.
     */
    public static final int TYPE_ORDER = 0; //订单列表
    public static final int TYPE_LOADING_ORDER = 1; //配载单列表
    public static final int TYPE_TRANS_ORDER = 2;   //运单列表
    public static final int TYPE_CARRIER_TRANS_ORDER = 3; //承运商转单是 列表
    public static final int TYPE_LOADING_ORDER_ADD_WAIT = 4; //配载单选择添加运单

    /**
     * All four arguments go straight to FilterBase; this class later reads the inherited position
     * and filterParams, so the position passed here drives the status options of the waybill and
     * loading filters.
     */
    public FilterOrderDataView(Context context, int type, int position, HttpParams collectParams) {
        super(context, type, position, collectParams);
    }

    /**
     * Dispatches on type to one generator and forwards isItem unchanged; for example type 4
     * returns the add-waybill filter list while type 5 returns null, so callers must check the
     * result before iterating it.
     */
    @Override
    public List<FilterModel> getListModel(int type, boolean isItem) {
        List<FilterBase.FilterModel> listModel;
        switch (type) {
            case TYPE_ORDER:
                listModel = generateOrder(isItem);
                break;
            case TYPE_LOADING_ORDER:
                listModel = generateLoading(isItem);
                break;
            case TYPE_TRANS_ORDER:
                listModel = generateTransOrder(isItem);
                break;
            case TYPE_CARRIER_TRANS_ORDER:
                listModel = generateCarrierTransOrder(isItem);
                break;
            case TYPE_LOADING_ORDER_ADD_WAIT:   //配载单选择添加运单的搜索条件，与运单页面的不一样
                listModel = generateAddTransOrder(isItem);
                break;
            default:
                listModel = null;
                break;
        }
        return listModel;
    }

    //配载单选择添加运单的搜索条件
    private List<FilterModel> generateAddTransOrder(boolean isItem) {
        // Unlike generateTransOrder, this set searches sender and receiver through the
        // addresser_search and consignee_search keys and has no loading-order, driver, fleet or
        // consignor fields.
        List<FilterBase.FilterModel> list = new ArrayList<>();
        // Six-argument models are text inputs: key, empty initial value, label, hint, icon and a
        // trailing number that is 20 for code and name fields and 100 for the two address fields.
        list.add(new FilterBase.FilterModel("waybill_code", "", "运单号", "请输入运单号", R.drawable.ic_filter_trans_order_code, 20));
        list.add(new FilterBase.FilterModel("order_code", "", "订单号", "请输入订单号", R.drawable.ic_filter_order_code, 20));
        list.add(new FilterBase.FilterModel("segment_code", "", "分段编号", "请输入分段编号", R.drawable.ic_filter_segment, 20));
        list.add(new FilterBase.FilterModel("organization_name", "", "组织机构", "请输入组织机构", R.drawable.ic_filter_trans_org, 20));
        list.add(new FilterBase.FilterModel("send_address_address", "", "发货地", "请输入发货地", R.drawable.ic_filter_address_new, 100));
        list.add(new FilterBase.FilterModel("receive_address_address", "", "收货地", "请输入收货地", R.drawable.ic_filter_address_new, 100));
        list.add(new FilterBase.FilterModel("addresser_search", "", "发货人", "请输入发货人姓名或手机号", R.drawable.ic_filter_order_sender, 20));
        list.add(new FilterBase.FilterModel("consignee_search", "", "收货人", "请输入收货人姓名或手机号", R.drawable.ic_filter_carlist_name, 20));
        //时间筛选
        List<BottomDialogUtil.CheckItemModel> timeList = new ArrayList<>();
        // All time options share one model; the first carries the true flag and the rest use the
        // two-argument constructor without a flag.
        timeList.add(new BottomDialogUtil.CheckItemModel("created_at", "运单创建时间", true));
        timeList.add(new BottomDialogUtil.CheckItemModel("take_time", "提货时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("order_created_at", "订单创建时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("begin_time", "订单开单时间"));
        // The time model uses the four-argument constructor, passing the label text first and two
        // empty strings, unlike the key-first three-argument option groups.
        list.add(new FilterModel("时间筛选", "", "", timeList));
        //封装运单状态
        List<BottomDialogUtil.CheckItemModel> waybillList = new ArrayList<>();
        // Only status 10 is offered here, flagged true, and unlike generateTransOrder this ignores
        // position, so every position gets the same single status.
        waybillList.add(new BottomDialogUtil.CheckItemModel("10", "待处理", true));
        list.add(new FilterModel("waybill_status", "运单状态", waybillList));
        //分段类型
        List<BottomDialogUtil.CheckItemModel> subList = new ArrayList<>();
        // An option labelled 全部 leads most option groups; its key is the empty string rather than
        // a code.
        subList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        subList.add(new BottomDialogUtil.CheckItemModel("1", "提货", false));
        subList.add(new BottomDialogUtil.CheckItemModel("2", "提货到承运商", false));
        subList.add(new BottomDialogUtil.CheckItemModel("3", "内部中转", false));
        subList.add(new BottomDialogUtil.CheckItemModel("4", "直送", false));
        list.add(new FilterModel("waybill_type", "分段类型", subList));

        // Both branches return the same list; isItem only decides whether setParams fills values
        // from filterParams first.
        if (isItem) {
            return list;
        } else {
            setParams(list);
            return list;
        }
    }

    //承运商筛选条件
    private List<FilterModel> generateCarrierTransOrder(boolean isItem) {
        List<FilterBase.FilterModel> list = new ArrayList<>();
        // Carrier transfer filters use transfer_code and order_organization_name where the waybill
        // filters use waybill_code and organization_name, so the keys differ even for the same
        // label 组织机构.
        list.add(new FilterBase.FilterModel("transfer_code", "", "转单号", "请输入转单号", R.drawable.ic_filter_trans_order_code, 20));
        list.add(new FilterBase.FilterModel("order_code", "", "订单号", "请输入订单号", R.drawable.ic_filter_order_code, 20));
        list.add(new FilterBase.FilterModel("segment_code", "", "分段编号", "请输入分段编号", R.drawable.ic_filter_segment, 20));
        list.add(new FilterBase.FilterModel("order_organization_name", "", "组织机构", "请输入组织机构", R.drawable.ic_filter_trans_org, 20));
        list.add(new FilterBase.FilterModel("send_address_address", "", "发货地", "请输入发货地", R.drawable.ic_filter_address_new, 100));
        list.add(new FilterBase.FilterModel("receive_address_address", "", "收货地", "请输入收货地", R.drawable.ic_filter_address_new, 100));
        list.add(new FilterBase.FilterModel("carrier_name_or_tel", "", "承运商", "请输入承运商名称或联系电话", R.drawable.ic_filter_carrier, 20));
        list.add(new FilterBase.FilterModel("carrier_site_name_or_tel", "", "站点", "请输入站点名称或联系电话", R.drawable.ic_filter_site, 20));
        //时间筛选
        List<BottomDialogUtil.CheckItemModel> time = new ArrayList<>();
        time.add(new BottomDialogUtil.CheckItemModel("created_at", "创建时间", true));
        time.add(new BottomDialogUtil.CheckItemModel("done_time", "完成时间"));
        time.add(new BottomDialogUtil.CheckItemModel("take_time", "提货时间"));
        time.add(new BottomDialogUtil.CheckItemModel("transfer_time", "转单时间"));
        list.add(new FilterModel("时间筛选", "", "", time));
        //分段类型
        List<BottomDialogUtil.CheckItemModel> carrierTransOrderList = new ArrayList<>();
        carrierTransOrderList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        // Segment codes 5 and 6 continue after the 1 to 4 used by waybill_type, and sit under
        // their own key, carrier_waybill_type.
        carrierTransOrderList.add(new BottomDialogUtil.CheckItemModel("5", "承运商直送", false));
        carrierTransOrderList.add(new BottomDialogUtil.CheckItemModel("6", "承运商中转", false));
        list.add(new FilterModel("carrier_waybill_type", "分段类型", carrierTransOrderList));
        //运单异常状态
        List<BottomDialogUtil.CheckItemModel> statusList = new ArrayList<>();
        statusList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        // Here 0 means normal and 1 abnormal under report_abnormal_status, whereas
        // generateTransOrder uses 1 for normal under abnormal_status; codes are not
        // interchangeable between the two.
        statusList.add(new BottomDialogUtil.CheckItemModel("0", "正常", false));
        statusList.add(new BottomDialogUtil.CheckItemModel("1", "异常", false));
        list.add(new FilterModel("report_abnormal_status", "运单异常状态", statusList));
        //转单核销状态
        List<BottomDialogUtil.CheckItemModel> isNumNumber = new ArrayList<>();
        isNumNumber.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        // Write-off codes here are 1 and 2, while generateOrder uses 1 and 3 for its
        // write_off_status, so the same key does not mean the same codes.
        isNumNumber.add(new BottomDialogUtil.CheckItemModel("1", "未核销", false));
        isNumNumber.add(new BottomDialogUtil.CheckItemModel("2", "已核销", false));
        list.add(new FilterModel("write_off_status", "转单核销状态", isNumNumber));
        //凭证上传
        List<BottomDialogUtil.CheckItemModel> proof = new ArrayList<>();
        proof.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        proof.add(new BottomDialogUtil.CheckItemModel("0", "未上传", false));
        proof.add(new BottomDialogUtil.CheckItemModel("1", "已上传", false));
        list.add(new FilterModel("is_proof", "凭证上传状态", proof));
        if (isItem) {
            return list;
        } else {
            setParams(list);
            return list;
        }
    }

    //运单筛选条件
    private List<FilterModel> generateTransOrder(boolean isItem) {
        List<FilterBase.FilterModel> list = new ArrayList<>();
        // The largest set: nine text fields, eleven time options, three more text fields after the
        // time choice, then seven option groups.
        list.add(new FilterBase.FilterModel("waybill_code", "", "运单号", "请输入运单号", R.drawable.ic_filter_trans_order_code, 20));
        list.add(new FilterBase.FilterModel("cargo_loading_sn", "", "配载单号", "请输入配载单号", R.drawable.ic_filter_loading_order_code, 20));
        list.add(new FilterBase.FilterModel("order_code", "", "订单号", "请输入订单号", R.drawable.ic_filter_order_code, 20));
        list.add(new FilterBase.FilterModel("segment_code", "", "分段编号", "请输入分段编号", R.drawable.ic_filter_segment, 20));
        list.add(new FilterBase.FilterModel("organization_name", "", "组织机构", "请输入组织机构", R.drawable.ic_filter_trans_org, 20));
        list.add(new FilterBase.FilterModel("send_address_address", "", "发货地", "请输入发货地", R.drawable.ic_filter_address_new, 100));
        list.add(new FilterBase.FilterModel("receive_address_address", "", "收货地", "请输入收货地", R.drawable.ic_filter_address_new, 100));
        list.add(new FilterBase.FilterModel("send_address_name_or_mobile", "", "发货人", "请输入发货人姓名或手机号", R.drawable.ic_filter_order_sender, 20));
        list.add(new FilterBase.FilterModel("receive_address_name_or_mobile", "", "收货人", "请输入收货人姓名或手机号", R.drawable.ic_filter_carlist_name, 20));
        //时间筛选
        List<BottomDialogUtil.CheckItemModel> timeList = new ArrayList<>();
        timeList.add(new BottomDialogUtil.CheckItemModel("created_at", "运单创建时间", true));
        timeList.add(new BottomDialogUtil.CheckItemModel("take_time", "提货时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("cargo_time", "配载时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("cancel_time", "取消时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("goods_load_time", "装货时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("goods_unload_time", "卸货时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("sign_time", "签收时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("proof_time", "凭证上传时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("order_created_at", "订单创建时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("order_done_time", "订单完成时间"));
        timeList.add(new BottomDialogUtil.CheckItemModel("order_begin_time", "订单开单时间"));
        list.add(new FilterModel("时间筛选", "", "", timeList));
        // These cargo_info_ fields are added after the time model, so they follow it in list order
        // rather than sitting with the other text inputs.
        list.add(new FilterBase.FilterModel("cargo_info_driver_name", "", "司机", "请输入司机姓名或手机号", R.drawable.ic_filter_driver_name, 20));
        list.add(new FilterBase.FilterModel("cargo_info_captain_name", "", "车队", "请输入车队名称", R.drawable.ic_filter_carlist_name, 20));
        list.add(new FilterBase.FilterModel("cargo_info_consignor_name", "", "委托人", "请输入委托人姓名或手机号", R.drawable.ic_filter_carrier_name, 20));
        //封装运单状态
        List<BottomDialogUtil.CheckItemModel> waybillList = new ArrayList<>();
        // The inherited position picks the status set: positions 0, 1, 3, 4 and 5 get one flagged
        // code (10, 20, 40, 50, 60), while 2 and 6 get 全部 plus a subgroup, such as 30, 31 and 32
        // for position 2.
        switch (position) {
            case 0://待处理
                waybillList.add(new BottomDialogUtil.CheckItemModel("10", "待处理", true));
                break;
            case 1://已指派
                waybillList.add(new BottomDialogUtil.CheckItemModel("20", "已指派", true));
                break;
            case 2:
                waybillList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
                waybillList.add(new BottomDialogUtil.CheckItemModel("30", "待委托人分配", false));
                waybillList.add(new BottomDialogUtil.CheckItemModel("31", "委托人已分配", false));
                waybillList.add(new BottomDialogUtil.CheckItemModel("32", "司机已接单", false));
                break;
            case 3:
                waybillList.add(new BottomDialogUtil.CheckItemModel("40", "已装货", true));
                break;
            case 4:
                waybillList.add(new BottomDialogUtil.CheckItemModel("50", "已卸货", true));
                break;
            case 5:
                waybillList.add(new BottomDialogUtil.CheckItemModel("60", "已收货", true));
                break;
            case 6://已取消
                waybillList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
                waybillList.add(new BottomDialogUtil.CheckItemModel("70", "已取消", false));
                waybillList.add(new BottomDialogUtil.CheckItemModel("71", "已关闭", false));
                break;
        }
        // With no default case, a position outside 0 to 6 still adds the waybill_status model,
        // holding an empty option list; generateLoading instead leaves its status model out when
        // empty.
        list.add(new FilterModel("waybill_status", "运单状态", waybillList));

        //承运类型
        List<BottomDialogUtil.CheckItemModel> types = new ArrayList<>();
        types.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        types.add(new BottomDialogUtil.CheckItemModel("0", "司机", false));
        types.add(new BottomDialogUtil.CheckItemModel("1", "车队", false));
        types.add(new BottomDialogUtil.CheckItemModel("2", "委托人", false));
        // Same carrier-mode codes as generateLoading, but under cargo_carrier_mode instead of
        // carrier_mode.
        list.add(new FilterModel("cargo_carrier_mode", "承运类型", types));

        //运单异常状态
        List<BottomDialogUtil.CheckItemModel> exceptionList = new ArrayList<>();
        exceptionList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        exceptionList.add(new BottomDialogUtil.CheckItemModel("1", "正常", false));
        exceptionList.add(new BottomDialogUtil.CheckItemModel("2", "异常", false));
        exceptionList.add(new BottomDialogUtil.CheckItemModel("3", "申诉中", false));
        exceptionList.add(new BottomDialogUtil.CheckItemModel("4", "申诉成功", false));
        exceptionList.add(new BottomDialogUtil.CheckItemModel("5", "申诉失败", false));
        list.add(new FilterModel("abnormal_status", "运单异常状态", exceptionList));

        //配载单核销状态
        List<BottomDialogUtil.CheckItemModel> isNumNumberData = new ArrayList<>();
        isNumNumberData.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        isNumNumberData.add(new BottomDialogUtil.CheckItemModel("0", "未核销", false));
        isNumNumberData.add(new BottomDialogUtil.CheckItemModel("1", "部分核销", false));
        isNumNumberData.add(new BottomDialogUtil.CheckItemModel("2", "已核销", false));
        // The 0, 1, 2 codes match generateLoading's check_status group, here under the prefixed
        // key cargo_check_status.
        list.add(new FilterModel("cargo_check_status", "配载单核销状态", isNumNumberData));

        //开票状态
        List<BottomDialogUtil.CheckItemModel> isNumNumberList = new ArrayList<>();
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("0", "待开票", false));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("1", "已开票", false));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("2", "未开票", false));
        list.add(new FilterModel("invoice_status", "开票状态", isNumNumberList));


        //分段类型
        List<BottomDialogUtil.CheckItemModel> subList = new ArrayList<>();
        subList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        subList.add(new BottomDialogUtil.CheckItemModel("1", "提货", false));
        subList.add(new BottomDialogUtil.CheckItemModel("2", "提货到承运商", false));
        subList.add(new BottomDialogUtil.CheckItemModel("3", "内部中转", false));
        subList.add(new BottomDialogUtil.CheckItemModel("4", "直送", false));
        list.add(new FilterModel("waybill_type", "分段类型", subList));

        //托运类型
        List<BottomDialogUtil.CheckItemModel> waybillTypeList = new ArrayList<>();
        waybillTypeList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        // Consignment type uses 1 and 2 here and in generateOrder, but 0 and 1 in generateLoading,
        // and the key here is order_order_type rather than order_type.
        waybillTypeList.add(new BottomDialogUtil.CheckItemModel("1", "指派订单", false));
        waybillTypeList.add(new BottomDialogUtil.CheckItemModel("2", "专属订单", false));
        list.add(new FilterModel("order_order_type", "托运类型", waybillTypeList));

        if (isItem) {
            return list;
        } else {
            setParams(list);
            return list;
        }
    }

    //配载单筛选条件
    private List<FilterModel> generateLoading(boolean isItem) {
        List<FilterBase.FilterModel> list = new ArrayList<>();
        // Loading-order filters search departure and destination places instead of sender and
        // receiver addresses, and their driver, fleet and consignor keys lack the cargo_info_
        // prefix.
        list.add(new FilterBase.FilterModel("cargo_loading_sn", "", "配载单号", "请输入配载单号", R.drawable.ic_filter_loading_order_code, 20));
        list.add(new FilterBase.FilterModel("departure_place", "", "出发地", "请输入出发地", R.drawable.ic_filter_start_address, 100));
        list.add(new FilterBase.FilterModel("destination", "", "目的地", "请输入目的地", R.drawable.ic_filter_address_new, 100));
        //时间筛选
        List<BottomDialogUtil.CheckItemModel> timeRange = new ArrayList<>();
        timeRange.add(new BottomDialogUtil.CheckItemModel("created_at", "配载单创建时间", true));
        timeRange.add(new BottomDialogUtil.CheckItemModel("consignor_take_time", "委托人单接单时间"));
        timeRange.add(new BottomDialogUtil.CheckItemModel("take_time", "司机单接单时间"));
        timeRange.add(new BottomDialogUtil.CheckItemModel("over_time", "配载单完成时间"));
        timeRange.add(new BottomDialogUtil.CheckItemModel("departure_time", "预计发车时间"));
        timeRange.add(new BottomDialogUtil.CheckItemModel("last_write_off_time", "配载单核销时间"));
        list.add(new FilterModel("时间筛选", "", "", timeRange));
        list.add(new FilterBase.FilterModel("driver", "", "司机", "请输入司机姓名或手机号", R.drawable.ic_filter_driver_name, 20));
        list.add(new FilterBase.FilterModel("motorcade", "", "车队", "请输入车队名称", R.drawable.ic_filter_carlist_name, 20));
        list.add(new FilterBase.FilterModel("consignor", "", "委托人", "请输入委托人姓名或手机号", R.drawable.ic_filter_carrier_name, 20));
        //承运类型
        List<BottomDialogUtil.CheckItemModel> type = new ArrayList<>();
        type.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        type.add(new BottomDialogUtil.CheckItemModel("0", "司机", false));
        type.add(new BottomDialogUtil.CheckItemModel("1", "车队", false));
        type.add(new BottomDialogUtil.CheckItemModel("2", "委托人", false));
        list.add(new FilterBase.FilterModel("carrier_mode", "承运类型", type));
        //封装配载单状态
        List<BottomDialogUtil.CheckItemModel> status = new ArrayList<>();
        // Positions 0, 2 and 3 each give one flagged status with codes 0, 2 and 3; position 1
        // gives 全部 plus codes 10, 11 and 12; any other position, 4 for example, adds nothing.
        if (position == 0) {
            status.add(new BottomDialogUtil.CheckItemModel("0", "待接单", true));
        } else if (position == 1) {
            status.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
            status.add(new BottomDialogUtil.CheckItemModel("10", "司机已接单", false));
            status.add(new BottomDialogUtil.CheckItemModel("11", "待委托人分配", false));
            status.add(new BottomDialogUtil.CheckItemModel("12", "委托人已分配", false));
        } else if (position == 2) {
            status.add(new BottomDialogUtil.CheckItemModel("2", "已送达", true));
        } else if (position == 3) {
            status.add(new BottomDialogUtil.CheckItemModel("3", "回收站", true));
        }
        // When no position matched, the status model is left out entirely, so the list is one
        // entry shorter and later option groups move up by one index.
        if (status.size() != 0) {
            list.add(new FilterModel("status", "配载单状态", status));
        }
        //配载单类型
        List<BottomDialogUtil.CheckItemModel> typeList = new ArrayList<>();
        typeList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        typeList.add(new BottomDialogUtil.CheckItemModel("0", "内部单", false));
        typeList.add(new BottomDialogUtil.CheckItemModel("1", "外部单", false));
        list.add(new FilterModel("cargo_loading_type", "配载单类型", typeList));
        //托运类型
        List<BottomDialogUtil.CheckItemModel> trctrTypeList = new ArrayList<>();
        trctrTypeList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        // Here 0 and 1 stand for the two consignment types under order_type; generateOrder uses 1
        // and 2 for the same labels under the same key.
        trctrTypeList.add(new BottomDialogUtil.CheckItemModel("0", "指派订单", false));
        trctrTypeList.add(new BottomDialogUtil.CheckItemModel("1", "专属订单", false));
        list.add(new FilterModel("order_type", "托运类型", trctrTypeList));
        //配载单核销状态
        List<BottomDialogUtil.CheckItemModel> isNumNumberList = new ArrayList<>();
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("0", "未核销", false));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("1", "部分核销", false));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("2", "已核销", false));
        list.add(new FilterModel("check_status", "配载单核销状态", isNumNumberList));
        //计算方式
        List<BottomDialogUtil.CheckItemModel> computeTypeList = new ArrayList<>();
        computeTypeList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        computeTypeList.add(new BottomDialogUtil.CheckItemModel("0", "运单运费累计", false));
        computeTypeList.add(new BottomDialogUtil.CheckItemModel("1", "运单平均分摊", false));
        computeTypeList.add(new BottomDialogUtil.CheckItemModel("2", "运单重量分摊", false));
        list.add(new FilterModel("driver_freight_compute_mode", "计算方式", computeTypeList));
        if (isItem) {
            return list;
        } else {
            setParams(list);
            return list;
        }
    }

    //订单筛选条件
    private List<FilterModel> generateOrder(boolean isItem) {
        List<FilterBase.FilterModel> list = new ArrayList<>();
        // The order filter places the time choice between the address fields and the people
        // fields, and gives the customer-code input a trailing 30 instead of 20.
        list.add(new FilterBase.FilterModel("order_code", "", "订单号", "请输入订单号", R.drawable.ic_filter_order_new, 20));
        list.add(new FilterBase.FilterModel("customer_code", "", "客户单号", "请输入客户单号", R.drawable.ic_filter_cus_code, 30));
        list.add(new FilterBase.FilterModel("organization_name", "", "组织机构", "请输入组织机构", R.drawable.ic_filter_trans_org, 20));
        list.add(new FilterBase.FilterModel("send_address_address", "", "发货地", "请输入发货地", R.drawable.ic_filter_address_new, 100));
        list.add(new FilterBase.FilterModel("receive_address_address", "", "收货地", "请输入收货地", R.drawable.ic_filter_address_new, 100));

        //时间筛选
        List<BottomDialogUtil.CheckItemModel> list1 = new ArrayList<>();
        list1.add(new BottomDialogUtil.CheckItemModel("created_at", "创建时间", true));
        list1.add(new BottomDialogUtil.CheckItemModel("begin_time", "开单时间"));
        list1.add(new BottomDialogUtil.CheckItemModel("done_time", "完成时间"));
        list1.add(new BottomDialogUtil.CheckItemModel("take_time", "提货时间"));
        list.add(new FilterModel("时间筛选", "", "", list1));
        list.add(new FilterBase.FilterModel("send_address_name_or_mobile", "", "发货人", "请输入发货人姓名或手机号", R.drawable.ic_filter_order_sender, 20));
        list.add(new FilterBase.FilterModel("receive_address_name_or_mobile", "", "收货人", "请输入收货人姓名或手机号", R.drawable.ic_filter_carlist_name, 20));
        list.add(new FilterBase.FilterModel("handler_name_or_mobile", "", "经办人", "请输入经办人姓名或手机号", R.drawable.ic_filter_carrier_name, 20));


        // Freight write-off codes jump from 1 to 3; this group has no option 2.
        List<BottomDialogUtil.CheckItemModel> isNumNumberList = new ArrayList<>();
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("1", "未核销", false));
        isNumNumberList.add(new BottomDialogUtil.CheckItemModel("3", "已核销", false));
        list.add(new FilterModel("write_off_status", "运费核销状态", isNumNumberList));

        //代收货款状态
        List<BottomDialogUtil.CheckItemModel> orderStatus = new ArrayList<>();
        // Collection-on-delivery status offers codes 1, 2 and 3 after 全部, all under
        // substitute_money_status.
        orderStatus.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        orderStatus.add(new BottomDialogUtil.CheckItemModel("1", "未收取", false));
        orderStatus.add(new BottomDialogUtil.CheckItemModel("2", "已收取", false));
        orderStatus.add(new BottomDialogUtil.CheckItemModel("3", "已核销", false));
        list.add(new FilterModel("substitute_money_status", "待收货款状态", orderStatus));
        //托运类型
        List<BottomDialogUtil.CheckItemModel> waybillTypeList = new ArrayList<>();
        waybillTypeList.add(new BottomDialogUtil.CheckItemModel("", "全部", true));
        waybillTypeList.add(new BottomDialogUtil.CheckItemModel("1", "指派订单", false));
        waybillTypeList.add(new BottomDialogUtil.CheckItemModel("2", "专属订单", false));
        list.add(new FilterModel("order_type", "托运类型", waybillTypeList));

        if (isItem) {
            return list;
        } else {
            setParams(list);
            return list;
        }
    }

    /**
     * Restores earlier criteria by key: for each model, if filterParams.urlParamsMap holds an
     * entry under getKey(), the first value of that entry becomes the model's value. Further
     * values under the same key are ignored, and models with no entry keep their empty initial
     * value. For example, an entry order_code mapped to A1 and A2 sets the order_code model to A1.
     * Models are changed in place, so the caller's list carries the values.
     */
    private void setParams(List<FilterModel> list) {
        for (int i = 0; i < list.size(); i++) {
            FilterModel filterModel = list.get(i);
            // The map is read twice, once to test and once to take the value; nothing changes it
            // in between, so both reads see the same entry.
            if (filterParams.urlParamsMap.get(filterModel.getKey()) != null) {
                filterModel.setValue(filterParams.urlParamsMap.get(filterModel.getKey()).get(0));
            }
        }
    }



}
