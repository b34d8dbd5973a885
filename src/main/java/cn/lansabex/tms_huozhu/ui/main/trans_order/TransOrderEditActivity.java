/*
 * Loads one waybill from the server by the code passed in the intent, shows it as a sectioned
 * form, and posts the edited fields back. initView reads the code, sets a soft-keyboard listener
 * and requests the base info. On success it creates the adapter with an address header and calls
 * setUpData, which fills addOrderModels and starts two freight-configuration requests whose rows
 * are appended later. The row fields are shared by setUpData, the click callbacks,
 * onActivityResult (request codes 11, 12, 13) and checkParams. checkParams validates the required
 * rows, sends the edit and closes the screen on success.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.model.FreightModel;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddGoodSheetActivity;
import cn.lansabex.tms_huozhu.ui.main.index.RemarkActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.IndexAddressView;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运单编辑
 */
public class TransOrderEditActivity extends BaseActivity {

    @BindView(R.id.transRecycler)
    RecyclerView orderAddRecycler;
    @BindView(R.id.btnEditOrder)
    Button btnEditOrder;
    /**
     * Stays null until the base-info request succeeds; setUpData, setFright and checkParams all
     * read it.
     */
    TransOrderDetailsModel detailsModel;
    OrderAddActivity.MyOrderInfoAdapter myOrderInfoAdapter;
    /**
     * Rows kept as fields so click callbacks, onActivityResult and checkParams can change or read
     * them in place; remark stays null until the driver freight-configuration request succeeds.
     */
    private AddOrderItemModel service, begin_time, organization, businessType, remark, goods, driverFreight;
    /**
     * Option set behind the business-type picker; its selection is preset from the row's current
     * key before the dialog opens.
     */
    private final BottomDialogUtil.CheckModel businessTypeModel = BottomDialogUtil.BusinessModel();
    /**
     * Section list shared with the adapter, so rows added to these lists later appear after
     * notifyDataSetChanged without rebuilding the adapter.
     */
    private final List<AddOrderModel> addOrderModels = new ArrayList<>();
    /**
     * Intent extra key under which callers pass the waybill code.
     */
    public static final String EXTRAS_CODE = "waybill_code";
    String waybill_code = "";
    /**
     * Editable driver custom-fee rows keyed "conf_" plus the configuration number; checkParams
     * turns them into a key-to-content JSON map.
     */
    List<AddOrderItemModel> customDriver = new ArrayList<>();

    @Override
    public int getResId() {
        return R.layout.activity_trans_order_edit;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("运单编辑");
        showTitleDivider();
        waybill_code = getIntent().getStringExtra(EXTRAS_CODE);

        // The driver amount is typed in place, so the service fee is recomputed from it when the
        // keyboard hides rather than on every keystroke.
        SoftKeyBoardListener.setListener(contentVew, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                //本地计算数据
                service.setContent(setFright());
                myOrderInfoAdapter.notifyDataSetChanged();
                // Posting defers the focus clear until after the current callback and the adapter
                // refresh have run.
                contentVew.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getWindow().getCurrentFocus() != null) {
                            getWindow().getCurrentFocus().clearFocus();
                        }
                    }
                });
            }
        });

        OkGo.<TransOrderDetailsModel>post("https://tapp.shipper-api.example/api/V1_0_6_3/waybill/baseInfo")
                .params("waybill_code", waybill_code)
                .params("detail", "1")
                .execute(new AesCallBack<TransOrderDetailsModel>(context, false) {
                    @Override
                    public void onStart(Request<TransOrderDetailsModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<TransOrderDetailsModel> response) {
                        super.onSuccess(response);
                        detailsModel = response.body();
                        // The adapter is created only once the details exist, and it wraps the
                        // shared addOrderModels list that setUpData fills.
                        orderAddRecycler.setAdapter(myOrderInfoAdapter = new OrderAddActivity.MyOrderInfoAdapter(addOrderModels, true));
                        IndexAddressView indexAddressView = new IndexAddressView(context);
                        indexAddressView.setActivity((Activity) context, false, (latLng, model) -> {
                        });
                        indexAddressView.findViewById(R.id.title).setVisibility(View.GONE);
                        // Address entries 0 and 1 become the header's two address models, so the
                        // response must hold at least two addresses.
                        indexAddressView.setUserInfoModel(FragmentBaseInfo.changeData(detailsModel.getAddress().get(0)), FragmentBaseInfo.changeData(detailsModel.getAddress().get(1)));
                        myOrderInfoAdapter.addHeaderView(indexAddressView);

                        setUpData();
                    }

                    @Override
                    public void onError(Response<TransOrderDetailsModel> response) {
                        super.onError(response);
                        // Without loaded details there is nothing to edit, so a failed request
                        // closes the screen.
                        finish();
                    }
                });

        btnEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is dropped when AntiShake.check returns true, so repeated taps do not
                // submit the edit twice.
                if (AntiShake.check(context)) {
                    return;
                }
                checkParams();
            }
        });
    }

    /**
     * 本地计算服务费
     */
    private String setFright() {
        // Stays empty when any step throws: a missing or non-numeric amount or tax rate, or a rate
        // of 1.00 that makes the divisor zero.
        String finalFreight = "";

        try {
            // The entered driver amount is the net value; it is rounded half up to 2 decimals
            // before use.
            BigDecimal bigDecimal = new BigDecimal(driverFreight.getContent());
            bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);

            // The rate is also rounded to 2 decimals first, so 0.065 becomes 0.07 before the
            // division.
            BigDecimal bigDecimal_2 = new BigDecimal(detailsModel.getTax_rate());
            bigDecimal_2 = bigDecimal_2.setScale(2, RoundingMode.HALF_UP);

            // Gross = net / (1 - rate); e.g. amount 100 and rate 0.06 give 100 / 0.94 = 106.38
            // after half-up rounding.
            BigDecimal feight = bigDecimal.divide(BigDecimal.ONE.subtract(bigDecimal_2), 2, RoundingMode.HALF_UP);

            // Both values already have scale 2, so these string round trips and rescales leave
            // them unchanged.
            BigDecimal feight_finish = new BigDecimal(feight.toPlainString());
            feight_finish = feight_finish.setScale(2, RoundingMode.HALF_UP);

            BigDecimal amount_finish = new BigDecimal(bigDecimal.toPlainString());
            amount_finish = amount_finish.setScale(2, RoundingMode.HALF_UP);

            // Fee = gross minus net; in the example 106.38 - 100.00 = 6.38.
            BigDecimal feight_final = feight_finish.subtract(amount_finish).setScale(2, RoundingMode.HALF_UP);

            finalFreight = feight_final.toPlainString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalFreight;
    }

    /**
     * Checks run in display order and stop at the first failure with a toast; the picker rows are
     * checked by key value, the amount row by its typed content.
     */
    private void checkParams() {
        if (StringUtils.isEmpty(organization.getKey_value())) {
            ToastUtils.showShort(context, "请选择组织机构");
            return;
        }
        if (StringUtils.isEmpty(businessType.getKey_value())) {
            ToastUtils.showShort(context, "请选择业务类型");
            return;
        }
        if (StringUtils.isEmpty(begin_time.getKey_value())) {
            ToastUtils.showShort(context, "请选择提货时间");
            return;
        }
        if (StringUtils.isEmpty(driverFreight.getContent())) {
            ToastUtils.showShort(context, "请输入" + driverFreight.getTitle());
            return;
        }

        // Later duplicates of a key would overwrite earlier ones; each row contributes its current
        // content, which may be null if the server had no value.
        Map<String, String> mapCustom = new HashMap<>();
        for (int i = 0; i < customDriver.size(); i++) {
            mapCustom.put(customDriver.get(i).getKey(), customDriver.get(i).getContent());
        }

        // If the driver configuration request has not succeeded yet, remark is still null and the
        // server's remark is sent unchanged.
        OkGo.<List<String>>post("https://tapp.shipper-api.example/api/V1_0_6_3/waybill/editWaybill")
                .params("waybill_code", waybill_code)
                .params("organization_id", organization.getKey_value())
                .params("business_type", businessType.getKey_value())
                .params("take_time", begin_time.getKey_value())
                .params("amount", driverFreight.getContent())
                .params("remark", remark == null ? detailsModel.getRemark() : remark.getKey_value())
                .params("custom_freight", new Gson().toJson(mapCustom))
                .params("is_print", "0")
                .execute(new AesCallBack<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, -1, -1);
                        finish();
                    }
                });
    }

    /**
     * Builds the five sections in display order and must run only once, since it appends to
     * addOrderModels without clearing it. The customer and driver fee lists are added right away
     * and extended later by their configuration responses.
     */
    private void setUpData() {
        //运单信息
        List<AddOrderItemModel> orderinfo = new ArrayList<AddOrderItemModel>();
        orderinfo.add(new AddOrderItemModel("运单号", detailsModel.getWaybill_code()));

        orderinfo.add(new AddOrderItemModel("分段类型", BottomDialogUtil.getModelName(BottomDialogUtil.FenduanTypeModel(), detailsModel.getWaybill_type())));

        orderinfo.add(new AddOrderItemModel("托运类型", "1".equals(detailsModel.getOrder_order_type()) ? "指派订单" : "专属订单"));

        // The last argument is true only for waybill status 10; business type and take time get
        // the same flag.
        organization = new AddOrderItemModel(true, "organization_id", "组织机构", detailsModel.getOrganization_name(), "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request 11 is handled in onActivityResult, which stores the chosen name and id
                // on this row.
                startActivityForResult(new Intent(context, ChooseOrganizationsActivity.class), 11);
            }
        }, detailsModel.getWaybill_status() == 10);

        orderinfo.add(organization);
        organization.setKey_value(detailsModel.getOrganization_id());

        businessType = new AddOrderItemModel(true, "business_type", "业务类型", "请选择业务类型", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the current business type in the option set so the picker opens on it.
                if (!StringUtils.isEmpty(businessType.getKey_value()))
                    BottomDialogUtil.check(businessTypeModel, businessType.getKey_value());
                BottomDialogUtil.showBottomDialog(context, businessTypeModel, new BottomDialogUtil.CallBack() {
                    @Override
                    public void checkedId(String key, String content, BottomSheetDialog dialogs) {
                        businessType.setKey_value(key);
                        businessType.setContent(content);
                        myOrderInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, detailsModel.getWaybill_status() == 10);
        orderinfo.add(businessType);
        if (!StringUtils.isEmpty(detailsModel.getBusiness_type())) {
            businessType.setKey_value(detailsModel.getBusiness_type());
            businessType.setContent(BottomDialogUtil.getModelName(businessTypeModel, detailsModel.getBusiness_type()));
        }

        // The picker's display text becomes the row content and its time value becomes the key
        // sent as take_time.
        begin_time = new AddOrderItemModel(true, "take_time", "提货时间", "请选择提货时间", "", (View.OnClickListener) view -> {
            TimePickerView timepicker = new TimePickerView(context, (content, time) -> {
                begin_time.setContent(content);
                begin_time.setKey_value(time + "");
                myOrderInfoAdapter.notifyDataSetChanged();
            });
            timepicker.showDialog();
            timepicker.setTitle("请选择提货时间");
        }, detailsModel.getWaybill_status() == 10);
        orderinfo.add(begin_time);
        // "0" means no take time is set; then the current time in seconds is used, e.g. 12345678
        // ms gives 12345.
        if (!"0".equals(detailsModel.getTake_time())) {
            begin_time.setKey_value(detailsModel.getTake_time() + "");
            begin_time.setContent(StringUtils.getDateToString(detailsModel.getTake_time(), "yyyy-MM-dd HH:mm"));
        } else {
            long timestamp = System.currentTimeMillis() / 1000;
            String end = StringUtils.FormatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm");
            begin_time.setKey_value(timestamp + "");
            begin_time.setContent(end);
        }

        appendValue(orderinfo);

        addOrderModels.add(new AddOrderModel("基本信息", orderinfo));

        //货物信息
        List<AddOrderItemModel> cargoinfo = new ArrayList<AddOrderItemModel>();
        // The goods row's key holds the goods list as JSON; the sheet screen receives it and
        // returns an edited list under request 12.
        cargoinfo.add(goods = new AddOrderItemModel(false, "goods", "货物信息", "请完善货物信息", "", (View.OnClickListener) view -> {
            String goodsDetail = cargoinfo.get(0).getKey_value();
            Intent intent = new Intent(context, OrderAddGoodSheetActivity.class);
            intent.putExtra("data", goodsDetail);
            intent.putExtra("from", "details");
            startActivityForResult(intent, 12);
        }, true));
        goods.setContent("共有" + detailsModel.getGoods().size() + "条货物");
        goods.setKey_value(new Gson().toJson(detailsModel.getGoods()));
        goods.appendOthers("color-size", detailsModel.getGoods().size());

        addOrderModels.add(new AddOrderModel("货物信息", cargoinfo));

        //客户运费
        List<AddOrderItemModel> shipperfreight = new ArrayList<AddOrderItemModel>();
        shipperfreight.add(new AddOrderItemModel("应收客户运费", detailsModel.getOrder_money()));

        // Configuration type "0" lists the customer fee items; each value is looked up in the
        // order's custom freight by "conf_" plus the item number.
        OkGo.<List<FreightModel>>post("https://tapp.shipper-api.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "0")
                .execute(new AesCallBack<List<FreightModel>>(context, false) {
                    @Override
                    public void onStart(Request<List<FreightModel>, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        super.onSuccess(response);
                        for (int i = 0; i < response.body().size(); i++) {
                            FreightModel model = response.body().get(i);
                            String value = detailsModel.getOrder_custom_freight().get("conf_" + model.getNo());
                            shipperfreight.add(new AddOrderItemModel(model.getName(), value));
                        }
                        shipperfreight.add(new AddOrderItemModel("结算方式", BottomDialogUtil.getModelName(BottomDialogUtil.PaySettlementTypeModel(0), detailsModel.getOrder_settlement_type())));
                        // appendValue runs again so rows added by this response also get the "暂无"
                        // placeholder when empty.
                        appendValue(shipperfreight);
                        myOrderInfoAdapter.notifyDataSetChanged();
                    }
                });

        // Runs on the rows present now; the response arrives later and repeats the pass.
        appendValue(shipperfreight);
        addOrderModels.add(new AddOrderModel("客户运费", shipperfreight));

        //司机运费
        List<AddOrderItemModel> driverfreight = new ArrayList<AddOrderItemModel>();
        // The driver amount is editable when the loading check status is not "2", the order type
        // is "1" and the compute mode is neither "1" nor "2".
        boolean isEditFragmentTotal = !"2".equals(detailsModel.getCargo_loading().getCheck_status())
                && "1".equals(detailsModel.getOrder_order_type())
                && (!"1".equals(detailsModel.getCargo_loading().getDriver_freight_compute_mode())
                && !"2".equals(detailsModel.getCargo_loading().getDriver_freight_compute_mode()));

        // Status 10 makes the amount editable whatever the other conditions, e.g. status 10 with
        // check status "2" still gives true.
        isEditFragmentTotal = isEditFragmentTotal || detailsModel.getWaybill_status() == 10;

        driverfreight.add(driverFreight = new AddOrderItemModel(true, "money", "应付司机运费", detailsModel.getAmount(), "请输入费用", null, isEditFragmentTotal).appendEditInputTypeMoney());


        driverfreight.add(new AddOrderItemModel("服务费率", detailsModel.getTax_rate()));

        // The initial fee is computed from the loaded amount and rate; keyboard-hide recomputes it
        // after edits.
        driverfreight.add(
                service = new AddOrderItemModel(false, "service_charge", "服务费", setFright(), "", null, false));


        OkGo.<List<FreightModel>>post("https://tapp.shipper-api.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "1")
                .execute(new AesCallBack<List<FreightModel>>(context, false) {
                    @Override
                    public void onStart(Request<List<FreightModel>, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        super.onSuccess(response);
                        // Cleared so customDriver holds only this response's rows, which
                        // checkParams sends.
                        customDriver.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            FreightModel model = response.body().get(i);
                            String value = detailsModel.getCustom_freight().get("conf_" + model.getNo());
                            customDriver.add(new AddOrderItemModel(false, "conf_" + model.getNo(), model.getName(), value, "请输入费用", null, true).appendEditInputTypeMoney());
                        }
                        driverfreight.addAll(customDriver);
                        // remark is created only here, which is why checkParams handles it being
                        // null.
                        remark = new AddOrderItemModel(false, "remark", "备注", "请输入备注", "",
                                (View.OnClickListener) view -> {
                                    // Request 13 opens the remark editor with a 200-character
                                    // limit and the current text.
                                    startActivityForResult(new Intent(context, RemarkActivity.class).putExtra("extra_length", 200)
                                            .putExtra("title", "运单备注").putExtra("extra_remark", remark.getContent()), 13);
                                }, true);
                        driverfreight.add(remark);
                        if (!StringUtils.isEmpty(detailsModel.getRemark())) {
                            remark.setContent(detailsModel.getRemark());
                            remark.setKey_value(detailsModel.getRemark());
                        }
                        appendValue(driverfreight);
                        myOrderInfoAdapter.notifyDataSetChanged();
                    }
                });

        appendValue(driverfreight);
        addOrderModels.add(new AddOrderModel("司机运费结算", driverfreight));

        //其他信息
        List<AddOrderItemModel> otherinfo = new ArrayList<AddOrderItemModel>();
        // The collection amount and receipt rows appear only for waybill type "4".
        if (detailsModel.getWaybill_type().equals("4")) {
            otherinfo.add(new AddOrderItemModel("代收货款", detailsModel.getOrder_substitute_money()));
            otherinfo.add(new AddOrderItemModel("回单要求", BottomDialogUtil.getModelName(BottomDialogUtil.BackRequireTypeModel(), detailsModel.getOrder_receipt_require())));
            otherinfo.add(new AddOrderItemModel("回单份数", detailsModel.getOrder_receipt_copies()));
        }

        otherinfo.add(new AddOrderItemModel("提送类型", BottomDialogUtil.getModelName(BottomDialogUtil.SendTypeModel(), detailsModel.getOrder_take_type())));

        otherinfo.add(new AddOrderItemModel(getContext(), "备注", detailsModel.getOrder_remark(), true));

        appendValue(otherinfo);
        addOrderModels.add(new AddOrderModel("其他信息", otherinfo));


        // Refreshes for the synchronously built sections; the two fee responses refresh again when
        // they arrive.
        myOrderInfoAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus on pause keeps an edit field from holding focus while the screen is
        // hidden.
        if (getWindow().getCurrentFocus() != null) {
            getWindow().getCurrentFocus().clearFocus();
        }
    }

    // 内容和提示都为空的条目显示“暂无”
    private void appendValue(List<AddOrderItemModel> orderinfo) {
        // Rows with a hint are left alone so empty input rows still show their hint instead of the
        // placeholder.
        for (int i = 0; i < orderinfo.size(); i++) {
            if (StringUtils.isEmpty(orderinfo.get(i).getContent()) && StringUtils.isEmpty(orderinfo.get(i).getHint()))
                orderinfo.get(i).setContent("暂无");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so each row keeps its previous value.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 11) {
            String result = data.getStringExtra("name");
            String org_id = data.getStringExtra("id");
            organization.setContent(result);
            organization.setKey_value(org_id);
            myOrderInfoAdapter.notifyDataSetChanged();
        }

        if (requestCode == 12) {
            // Falls back to 1 when the goods screen returns no count.
            int result = data.getIntExtra("data_size", 1);
            goods.setContent("共有" + result + "条货物");
            goods.appendOthers("color-size", result);
            goods.setKey_value(data.getStringExtra("data"));
            myOrderInfoAdapter.notifyDataSetChanged();
        }

        if (requestCode == 13) {
            String result = data.getStringExtra("extra_remark");
            // Empty text or the placeholder text resets the row, so an empty remark key is sent by
            // checkParams.
            if (!TextUtils.isEmpty(result) && !result.equals("请输入备注")) {
                remark.setKey_value(result);
                remark.setContent(result);
            } else {
                remark.setKey_value("");
                remark.setContent("请输入备注");
            }
            myOrderInfoAdapter.notifyDataSetChanged();
        }
    }
}
