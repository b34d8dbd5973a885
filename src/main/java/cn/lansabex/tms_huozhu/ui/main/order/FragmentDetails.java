/*
 * Shows one tab of an order's details, chosen by the index given to newInstance: 0 basic info, 1
 * goods, 2 freight breakdown, 3 settlement. Each generate method clears the shared addOrderModels
 * list, refills it with titled sections of label/value rows and calls notifyDataSetChanged on the
 * outer adapter, which draws each section's rows in a nested list. Tabs 0 and 1 build directly
 * from the order model held in the fragment; tabs 2 and 3 first post a request and build inside
 * its success callback. Pull-to-refresh, which reload also triggers, fetches the order again (or
 * the settlement, for tab 3) and rebuilds the current tab.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.model.FreightModel;
import cn.lansabex.tms_huozhu.model.GoodsModel;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.ui.main.index.MyBaseMultiItemQuickAdapter;
import cn.lansabex.tms_huozhu.ui.main.loading_order.CheckOutListActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.EmptyUtils;
import cn.lansabex.tms_huozhu.utils.ReloadData;
import cn.lansabex.tms_huozhu.view.IndexAddressView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ReloadData so the host can hand in a newer order model and have the current tab
 * fetched and redrawn.
 */
public class FragmentDetails extends BaseFragment implements ReloadData<MyOrderModel> {

    @BindView(R.id.orderDetailRecycler)
    RecyclerView orderDetailRecycler;
    MyOrderInfoDetailAdapter adapter;

    @BindView(R.id.mSmartRefresh)
    SmartRefreshLayout mSmartRefresh;
    /**
     * Tab selector read from the arguments in initView; values outside 0 to 3 match no switch
     * case, so nothing is built.
     */
    int index = 0;
    private Context context;
    /**
     * Three parallel arrays of click-event names, five entries each, with an empty string at
     * position 0 so that positions 1 to 4 line up with one another.
     */
    String[] mingxi = {"", "Detailsofgoodstobehandled_click", "Detailsofgoodsinprogress_click", "Completedgoodsdetails_click", "DetailsofgoodsinRecycleBin_click"};
    String[] log = {"", "Pendingoperationlog_click", "Inprogressoperationlog_click", "Completedoperationlog_click", "Recyclebinoperationlog_click"};
    String[] pic = {"", "Associatedpicturestobeprocessed_click", "Associatedpictureinprogress_click", "Finishedassociatingpictures_click", "Recyclebinassociatedpicture_click"};

    /**
     * The keys "index" and "data" must match the ones initView reads back; the order travels as a
     * Serializable in the fragment arguments.
     */
    public static FragmentDetails newInstance(int index, MyOrderModel orderModel) {
        FragmentDetails details = new FragmentDetails();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("data", orderModel);
        details.setArguments(bundle);
        return details;
    }

    @Override
    public void initView() {
        context = getActivity();
        // Only pull-down refresh is used; there is no paging, so load-more stays off.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        //下拉加载监听
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                getData();
            }
        });
        // Arguments are read before the adapter and switch below, because every generate method
        // reads index and orderModel.
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
            orderModel = (MyOrderModel) getArguments().getSerializable("data");
        }
        // The adapter is built over addOrderModels, the list every generate method clears and
        // refills before calling notifyDataSetChanged.
        orderDetailRecycler.setAdapter(adapter = new MyOrderInfoDetailAdapter(addOrderModels));
        // First fill uses the model from the arguments; tabs 2 and 3 still issue their own request
        // here, and nothing is shown until it succeeds.
        switch (index) {
            case 0://基本信息
                generateBaseOrderInfo();
                break;
            case 1://货物信息
                generateGoodsOrderInfo();
                break;
            case 2://运费明细
                generateOthterOrderInfo();
                break;
            case 3://结算信息
                generateSettlementOrderInfo();
                break;
        }
    }

    /**
     * Runs on each pull-to-refresh and after reload; it needs orderModel to be set, since its
     * order_code keys the request.
     */
    private void getData() {
        // The settlement tab has its own endpoint and ends the refresh in its own onFinish, so the
        // order-detail request is skipped.
        if (index == 3) {
            generateSettlementOrderInfo();
            return;
        }
        OkGo.<MyOrderModel>post("https://app.example/api/V1_0_6_3/order/detail")
                .params("order_code", orderModel.getOrder_code())
                .execute(new AesCallBack<MyOrderModel>(context, false) {

                    @Override
                    public void onStart(Request<MyOrderModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                        mSmartRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(Response<MyOrderModel> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<MyOrderModel> response) {
                        super.onSuccess(response);
                        List<AddOrderModel> list = new ArrayList<>();
                        // The fetched order replaces the field, so the rebuild below and any later
                        // refresh use the server's latest data.
                        orderModel = response.body();
                        // The cast assumes the host is OrderDetailsActivity; the try keeps a
                        // different host, or a detached fragment, from stopping the rebuild that
                        // follows.
                        try {
                            ((OrderDetailsActivity) getActivity()).getOrderButtons().setDataFromDetails(orderModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        switch (index) {
                            case 0://基本信息
                                generateBaseOrderInfo();
                                break;
                            case 1://货物信息
                                generateGoodsOrderInfo();
                                break;
                            case 2://运费明细
                                generateOthterOrderInfo();
                                break;
                            case 3://结算信息
                                generateSettlementOrderInfo();
                                break;
                        }

                    }
                });
    }

    /**
     * Requests the settlement sheet the order belongs to and lays out one summary section, then
     * one section per write-off record when the sheet is fully written off.
     */
    private void generateSettlementOrderInfo() {
        OkGo.<SettleModel>post("https://app.example/api/V1_0_6_3/order/customerSettlementDetail")
                .params("order_code", orderModel.getOrder_code())
                .execute(new AesCallBack<SettleModel>(context, false) {

                    @Override
                    public void onStart(Request<SettleModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onError(Response<SettleModel> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<SettleModel> response) {
                        super.onSuccess(response);
                        // Cleared only on success, so a failed request leaves the previous rows on
                        // screen.
                        addOrderModels.clear();
                        SettleModel settleModel = response.body();
                        List<AddOrderItemModel> list = new ArrayList<>();
                        list.add(new AddOrderItemModel("结算单号", settleModel.customer_settlement_code));
                        list.add(new AddOrderItemModel("结算机构", settleModel.company_name));
                        // Only type "1" has a label; any other value yields an empty string, which
                        // appendValue later turns into the placeholder.
                        list.add(new AddOrderItemModel("核销方式", "1".equals(settleModel.write_off_type) ? "直接核销" : ""));
                        String[] status = new String[]{"", "未核销", "已核销"};
                        // The array has an empty slot 0, so "1" maps to 未核销 and "2" to 已核销; a
                        // non-numeric value or an index such as "5" throws, and the catch adds an
                        // empty row instead.
                        try {
                            list.add(new AddOrderItemModel("核销状态", status[Integer.parseInt(settleModel.write_off_status)]));
                        } catch (Exception e) {
                            list.add(new AddOrderItemModel("核销状态", ""));
                        }
                        list.add(new AddOrderItemModel("订单数量", settleModel.order_count));
                        list.add(new AddOrderItemModel("生成时间", StringUtils.getDateToString(settleModel.created_at)));
                        list.add(new AddOrderItemModel("应收金额", settleModel.total_money_receivable));
                        list.add(new AddOrderItemModel("结算方", settleModel.settlement_name + "(" + settleModel.settlement_mobile + ")"));
                        list.add(new AddOrderItemModel(getContext(), "结算备注", settleModel.remark, true));

                        // Filled in before the section is added, so every blank value shows the 暂无
                        // placeholder.
                        appendValue(list);
                        addOrderModels.add(new AddOrderModel("结算单信息（该订单所属结算单的全部结算信息）", list));
                        // Write-off records are listed only for status "2"; for example, with
                        // status "1" the screen holds just the summary section.
                        if ("2".equals(settleModel.write_off_status)) {
                            for (int i = 0; i < settleModel.write_off.size(); i++) {
                                WriteOff w = settleModel.write_off.get(i);
                                List<AddOrderItemModel> addList = new ArrayList<>();
                                addList.add(new AddOrderItemModel("核销时间", StringUtils.getDateToString(w.created_at)));
                                addList.add(new AddOrderItemModel("核销金额", w.money));
                                // Stays 0 when pay_mode does not parse, so the bank rows below are
                                // skipped for an unreadable mode.
                                int p = 0;
                                try {
                                    // p is assigned before getPayModel runs, so the bank check
                                    // below depends only on the parse succeeding.
                                    p = Integer.parseInt(w.pay_mode);
                                    addList.add(new AddOrderItemModel("支付方式", CheckOutListActivity.getPayModel(p)));
                                } catch (Exception e) {
                                    addList.add(new AddOrderItemModel("支付方式", ""));
                                }
                                // Pay mode 10 is the only one that also shows bank name and card
                                // number.
                                if (p == 10) {
                                    addList.add(new AddOrderItemModel("银行名称", w.bank_name));
                                    addList.add(new AddOrderItemModel("银行卡号", w.bank_card_no));
                                }
                                addList.add(new AddOrderItemModel("操作人", w.user_name));
                                appendValue(addList);
                                addOrderModels.add(new AddOrderModel("结算单核销记录", addList));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                        // Runs after success or failure; the click handler passed here calls this
                        // method again, so tapping the empty view retries the request.
                        EmptyUtils.showEmptyDefault(context, adapter, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                generateSettlementOrderInfo();
                            }
                        });
                        mSmartRefresh.finishRefresh();
                    }
                });
    }

    /**
     * Fetches the list of freight fee types, then builds one row per type from the order's custom
     * freight values, followed by the write-off and collection-on-delivery rows.
     */
    private void generateOthterOrderInfo() {
        OkGo.<List<FreightModel>>post("https://app.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "0")
                .execute(new AesCallBack<List<FreightModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        super.onSuccess(response);
                        addOrderModels.clear();
                        List<AddOrderItemModel> list = new ArrayList<>();
                        // The amount receivable from the customer always comes first, ahead of the
                        // fee rows from the server.
                        list.add(new AddOrderItemModel("应收客户运费", orderModel.getMoney()));
                        for (int i = 0; i < response.body().size(); i++) {
                            FreightModel f = response.body().get(i);
                            // Each fee type's value is looked up under "conf_" plus its number;
                            // for example, a type numbered 3 reads the value stored under key
                            // conf_3.
                            list.add(new AddOrderItemModel(f.getName(), orderModel.getCustom_freight().get("conf_" + f.getNo())));
                        }
                        String writeOffStatus = "";
                        // Slot 0 of the array is empty, so "1" gives 未核销, "2" 核销中 and "3" 已核销;
                        // anything unparsable or out of range leaves the empty string.
                        try {
                            String[] status = new String[]{"", "未核销", "核销中", "已核销"};
                            writeOffStatus = status[Integer.parseInt(orderModel.getWrite_off_status())];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(new AddOrderItemModel("运费核销状态", writeOffStatus));
                        list.add(new AddOrderItemModel("运费核销时间", StringUtils.getDateToString(orderModel.getWrite_off_time())));
                        list.add(new AddOrderItemModel("已核销司机运费", orderModel.getWaybill_write_off_money()));
                        list.add(new AddOrderItemModel("未核销司机运费", orderModel.getWaybill_write_off_balance()));

                        list.add(new AddOrderItemModel("代收货款", orderModel.getSubstitute_money()));
                        String subState = "";
                        try {
                            String[] status = new String[]{"", "未收取", "已收取", "已核销"};
                            // Same pattern for collection status: "1" 未收取, "2" 已收取, "3" 已核销, and
                            // the empty string otherwise.
                            subState = status[Integer.parseInt(orderModel.getSubstitute_money_status())];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(new AddOrderItemModel("代收货款状态", subState));
                        // Receipt and write-off times are shown only once the collected payment is
                        // written off (status "3").
                        if ("3".equals(orderModel.getSubstitute_money_status())) {
                            list.add(new AddOrderItemModel("代收货款收取时间", StringUtils.getDateToString(orderModel.getSubstitute_money_receive_time())));
                            list.add(new AddOrderItemModel("代收货款核销时间", StringUtils.getDateToString(orderModel.getSubstitute_money_write_off_time())));
                        }
                        // No onFinish is overridden here, so on the refresh path it is getData's
                        // callback that stops the spinner.
                        appendValue(list);
                        AddOrderModel baseInfo = new AddOrderModel("运费明细", list);
                        addOrderModels.add(baseInfo);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Replaces every empty content with the 暂无 placeholder in place; the items are changed, not
     * copied, so call it before handing the list to a section.
     */
    private void appendValue(List<AddOrderItemModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.isEmpty(list.get(i).getContent())) {
                list.get(i).setContent("暂无");
            }
        }
    }

    /**
     * Sections currently shown, in screen order; the generate methods clear and rebuild it.
     */
    List<AddOrderModel> addOrderModels = new ArrayList<>();

    /**
     * Builds one section per goods entry straight from the order model, with no request.
     */
    private void generateGoodsOrderInfo() {
        addOrderModels.clear();
        for (int i = 0; i < orderModel.getGoods().size(); i++) {
            GoodsModel g = orderModel.getGoods().get(i);
            Map<String, String> map = new HashMap<>();
            map.put("name", g.getName());
            map.put("category", g.getCategory());
            map.put("unit", g.getUnit());
            map.put("unit_num", g.getUnit_num());
            map.put("unit_weight", g.getUnit_weight());
            map.put("unit_price", g.getUnit_price());
            map.put("weight", g.getWeight());
            List<AddOrderItemModel> list = new ArrayList<>();
            list.add(new AddOrderItemModel("货物名称", g.getName()));
            // The category and unit codes are turned into display names through BottomDialogUtil's
            // option lists; the unit name is kept in un for reuse in the unit-weight row.
            String category = BottomDialogUtil.getModelName(BottomDialogUtil.GoodsTypeModel(context), g.getCategory());
            list.add(new AddOrderItemModel("货物类型", category));
            String un = BottomDialogUtil.getModelName(BottomDialogUtil.WeightTypeModel(), g.getUnit());
            list.add(new AddOrderItemModel("载重单位", un));
            list.add(new AddOrderItemModel("货物数量", g.getUnit_num()));
            // Joins weight and unit name; for example, unit weight 0.5 with unit 箱 reads "0.5
            // 吨/箱".
            list.add(new AddOrderItemModel("单位重量", g.getUnit_weight() + " 吨/" + un));
            list.add(new AddOrderItemModel("核算总重量(吨)", g.getWeight()));
            list.add(new AddOrderItemModel("单价(元)", g.getUnit_price()));
            appendValue(list);
            // Only the first section carries the title with the count, e.g. three goods give
            // "货物信息(共3条)" and two untitled sections, which the outer adapter draws with a divider
            // instead of a title.
            if (i == 0) {
                AddOrderModel baseInfo = new AddOrderModel("货物信息" + "(共" + orderModel.getGoods().size() + "条)", list);
                addOrderModels.add(baseInfo);
            } else {
                AddOrderModel baseInfo = new AddOrderModel("", list);
                addOrderModels.add(baseInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds the base-info and other-info sections from the order model and attaches or updates
     * the address header above them.
     */
    private void generateBaseOrderInfo() {
        addOrderModels.clear();
        List<AddOrderItemModel> list = new ArrayList<>();
        list.add(new AddOrderItemModel("订单号", orderModel.getOrder_code()));
        list.add(new AddOrderItemModel("客户单号", orderModel.getCustomer_code()));
        // Only order type "1" is 指派订单; every other value, empty included, reads as 专属订单.
        String type = "1".equals(orderModel.getOrder_type()) ? "指派订单" : "专属订单";
        list.add(new AddOrderItemModel("托运类型", type));
        list.add(new AddOrderItemModel("组织机构", orderModel.getOrganization_name()));
        // A non-empty begin time must be a numeric string, since Long.parseLong is not guarded
        // here; the same holds for take time below.
        if (!StringUtils.isEmpty(orderModel.getBegin_time()))
            list.add(new AddOrderItemModel("开单时间", StringUtils.getInstantTime(Long.parseLong(orderModel.getBegin_time()))));
        else
            list.add(new AddOrderItemModel("开单时间", ""));
        list.add(new AddOrderItemModel("开单人", orderModel.getOwner_user_nickname()));
        if (!StringUtils.isEmpty(orderModel.getTake_time())) {
            list.add(new AddOrderItemModel("提货时间", StringUtils.getInstantTime(Long.parseLong(orderModel.getTake_time()))));
        } else
            list.add(new AddOrderItemModel("提货时间", ""));
        // Status codes 10, 20 and 30 map to pending, in progress and completed; any other code
        // falls back to pending.
        String state = "待处理";
        int status = orderModel.getOrder_status();
        switch (status) {
            case 10:
                state = "待处理";
                break;
            case 20:
                state = "进行中";
                break;
            case 30:
                state = "已完成";
                break;
            default:
                state = "待处理";
                break;
        }
        // Status 40 gets no status row at all, while every other code shows the label chosen
        // above.
        if (status != 40) {
            list.add(new AddOrderItemModel("订单状态", state));
        }
        list.add(new AddOrderItemModel("创建时间", StringUtils.getDateToString(orderModel.getCreated_at())));
        // A done time of "0" is treated like an empty one and shows 暂无.
        if (!StringUtils.isEmpty(orderModel.getDone_time()) && !"0".equals(orderModel.getDone_time())) {
            list.add(new AddOrderItemModel("完成时间", StringUtils.getDateToString(orderModel.getDone_time())));
        } else
            list.add(new AddOrderItemModel("完成时间", "暂无"));
        appendValue(list);
        AddOrderModel baseInfo = new AddOrderModel("基本信息", list);
        addOrderModels.add(baseInfo);

        List<AddOrderItemModel> otherList = new ArrayList<>();
        String settle = "";
        // Empty codes skip the BottomDialogUtil lookup and leave the row blank for appendValue to
        // fill; the receipt and take-type rows below follow the same pattern.
        if (!StringUtils.isEmpty(orderModel.getSettlement_type())) {
            settle = BottomDialogUtil.getModelName(BottomDialogUtil.PaySettlementTypeModel(0), orderModel.getSettlement_type());
        }
        otherList.add(new AddOrderItemModel("结算方式", settle));
        otherList.add(new AddOrderItemModel("经办人", orderModel.getHandler_name()));
        otherList.add(new AddOrderItemModel("经办人电话", orderModel.getHandler_mobile()));
        String back = "";
        if (!StringUtils.isEmpty(orderModel.getReceipt_require())) {
            back = BottomDialogUtil.getModelName(BottomDialogUtil.BackRequireTypeModel(), orderModel.getReceipt_require());
        }
        otherList.add(new AddOrderItemModel("回单要求", back));
        otherList.add(new AddOrderItemModel("回单份数", orderModel.getReceipt_copies()));
        String send = "";
        if (!StringUtils.isEmpty(orderModel.getTake_type()))
            send = BottomDialogUtil.getModelName(BottomDialogUtil.SendTypeModel(), orderModel.getTake_type());
        otherList.add(new AddOrderItemModel("提送类型", send));
        otherList.add(new AddOrderItemModel(getContext(), "备注", orderModel.getRemark(), true));
        appendValue(otherList);
        AddOrderModel other = new AddOrderModel("其他信息", otherList);
        addOrderModels.add(other);

        adapter.notifyDataSetChanged();
        // The header is created and added only once, so rebuilding on each refresh does not stack
        // extra address headers.
        if (addressView == null) {
            addressView = new IndexAddressView(context);
            // the header only displays addresses, so picking a location does nothing here
            addressView.setActivity(this, true, (lng, model) -> {
            });
            adapter.addHeaderView(addressView);
        }
        // Reads the first two entries of the order's address list, so the order must carry at
        // least two addresses.
        addressView.setUserInfoModel(orderModel.getAddress().get(0), orderModel.getAddress().get(1));
    }

    //地址栏
    IndexAddressView addressView;

    /**
     * Shape of one write-off record in the settlement response; the fields are read by name in
     * generateSettlementOrderInfo.
     */
    private class WriteOff implements Serializable {
        private String money;
        private String created_at;
        private String pay_mode;
        private String bank_card_no;
        private String bank_name;
        private String user_name;
    }

    /**
     * Shape of the settlement response body; write_off holds the records listed when
     * write_off_status is "2".
     */
    private class SettleModel implements Serializable {
        private String customer_settlement_code;
        private String created_at;
        private String total_money_receivable;
        private String settlement_name;
        private String settlement_mobile;
        private String remark;
        private String company_name;
        private String write_off_type;
        private String write_off_status;
        private String order_count;
        private List<WriteOff> write_off;
    }

    /**
     * Row adapter for one label/value item, with a fallback text and an optional click arrow.
     */
    private static class MySubOrderInfoDetailAdapter extends BaseQuickAdapter<AddOrderItemModel, BaseViewHolder> {

        public MySubOrderInfoDetailAdapter(List<AddOrderItemModel> data) {
            super(R.layout.item_order_detail_list_item_sub, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final AddOrderItemModel item) {
            final TextView value = helper.getView(R.id.sub_value);
            // The row is filled in a posted runnable, so text and visibility are set after the
            // view's current layout pass rather than during binding.
            value.post(new Runnable() {
                @Override
                public void run() {
                    // A defaultValue in the item's extra map is used only when content is empty;
                    // otherwise the content is shown as is.
                    if (item.getOthers() != null && item.getOthers().containsKey("defaultValue")) {
                        if (StringUtils.isEmpty(item.getContent())) {
                            String textValue = (String) item.getOthers().get("defaultValue");
                            value.setText(textValue);
                        } else {
                            value.setText(item.getContent());
                        }
                    } else {
                        value.setText(item.getContent());
                    }
                    helper.setText(R.id.sub_title, item.getTitle());
                    // Items with a click listener show the arrow and get a debounced click
                    // handler; the others hide the arrow and keep no handler from this branch.
                    if (item.getClickListener() != null) {
                        helper.getView(R.id.sub_arrow).setVisibility(View.VISIBLE);
                        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                item.getClickListener().onClick(v);
                            }
                        });
                    } else {
                        helper.getView(R.id.sub_arrow).setVisibility(View.INVISIBLE);

                    }
                    if (helper.getAdapterPosition() == getData().size() - 1) {
                        helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.divider).setVisibility(View.VISIBLE);

                    }
                }
            });
        }
    }

    /**
     * Outer adapter: one row per section, each with a title and its own nested list of items.
     */
    public static class MyOrderInfoDetailAdapter extends BaseQuickAdapter<AddOrderModel, BaseViewHolder> {
        public MyOrderInfoDetailAdapter(List<AddOrderModel> list) {
            super(R.layout.item_order_detail_list_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddOrderModel item) {
            // setGone(id, true) hides the view, so an untitled section hides the title and shows
            // the top divider, while a titled one does the reverse.
            if (StringUtils.isEmpty(item.getTitle())) {
                helper.setGone(R.id.topDivider, false);
                helper.setGone(R.id.tvTitle, true);
            } else {
                helper.setGone(R.id.topDivider, true);
                helper.setGone(R.id.tvTitle, false);
            }
            helper.setText(R.id.tvTitle, item.getTitle());
            RecyclerView mRecyclerView = helper.getView(R.id.subRecycler);
            // A new nested adapter is attached on each bind, so the nested list always matches the
            // section being bound.
            mRecyclerView.setAdapter(new MyBaseMultiItemQuickAdapter(item.getAddOrderItemModels(), false));
        }
    }

    /**
     * The layout must contain orderDetailRecycler and mSmartRefresh, because both are bound by id
     * above.
     */
    @Override
    public int getResId() {
        return R.layout.fragment_details;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }


    /**
     * Set from the arguments, from reload, or from a fetch result; every generate method reads it,
     * so it must be non-null before any of them runs.
     */
    private MyOrderModel orderModel;

    @Override
    public void reload(MyOrderModel model) {
        orderModel = model;
        // autoRefresh starts the pull-down refresh, whose listener calls getData, so the tab is
        // fetched again using the new model's order code.
        mSmartRefresh.autoRefresh();
    }
}
