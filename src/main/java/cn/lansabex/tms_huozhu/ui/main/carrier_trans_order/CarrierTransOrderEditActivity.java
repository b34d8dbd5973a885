/*
 * Loads one carrier transfer waybill by its transfer code and shows it as sectioned rows in a
 * RecyclerView. The user can edit the organization, pickup time, transfer fee, settlement type,
 * remark, carrier and site, and then post the edit. initView requests the detail, and its success
 * handler fills the address header and calls setUpDetailData. That method builds the six sections
 * in data and wires the confirm button to commitData. Picker rows start child activities with
 * request codes 11 to 15, and onActivityResult writes the picked values back into the shared row
 * models, which commitData reads when it submits.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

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
import cn.lansabex.tms_huozhu.model.SegmentAddressModel;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddGoodSheetActivity;
import cn.lansabex.tms_huozhu.ui.main.index.RemarkActivity;
import cn.lansabex.tms_huozhu.ui.main.order.CarrierOrganizationsActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.IndexAddressView;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class CarrierTransOrderEditActivity extends BaseActivity {

    /**
     * Selection state for the transfer settlement-type sheet. SettlementTypeCallBack marks the
     * picked id in it, and setUpDetailData reads the stored type's display name from it.
     */
    final BottomDialogUtil.CheckModel settlementTypeModel = BottomDialogUtil.PaySettlementTypeModel(-1);
    /**
     * Intent extra holding the transfer code; it is sent as transfer_code both to load the detail
     * and to save the edit.
     */
    public static final String EXTRA_CODE = "transfer_code";
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.confirmButton)
    Button mConfirmButton;
    /**
     * Row models are kept as fields so click handlers, onActivityResult and commitData can read
     * and write their content and key values after the rows are built.
     */
    private AddOrderItemModel organization, take_time, remark;
    /**
     * Package-private because CarrierTypeCallBack and SettlementTypeCallBack, in their own files,
     * update these rows, the adapter and the check models directly.
     */
    AddOrderItemModel carrierType, transfer_settlement_type;
    final BottomDialogUtil.CheckModel carrierTypeModel = BottomDialogUtil.CarrierType();
    /**
     * siteInfo stays null until setUpCarrierInfo runs, which is why commitData checks it before
     * sending a site id.
     */
    private AddOrderItemModel transFreight, carrierNameInfo, carrierWaybillNum, siteInfo, goods;
    OrderAddActivity.MyOrderInfoAdapter adapter;
    /**
     * Sections are added in a fixed order: 0 basic info, 1 goods, 2 customer freight, 3 transfer
     * fee, 4 carrier, 5 other. Other methods reach the carrier section as index 4, so adding or
     * reordering sections shifts that index.
     */
    List<AddOrderModel> data = new ArrayList<>();//总接口数据
    /**
     * Null until the detail request succeeds; the row builders and commitData's success handler
     * all read it.
     */
    MyCarrierTransDetailOrderModel detailOrderModel;
    /**
     * Type of the chosen carrier site, taken from the detail or from a picked site. When it is
     * "1", commitData leaves out carrier_site_id, and clearOrgList resets it to empty.
     */
    String siteType = "";
    private IndexAddressView addressView;

    @Override
    public void initView() {
        getCenter_txt().setText("承运商运单编辑");
        adapter = new OrderAddActivity.MyOrderInfoAdapter(data, true);
        mRecycler.setAdapter(adapter);
        // The address view is the list header with its title hidden. It stays INVISIBLE, keeping
        // its space, until the detail's addresses arrive.
        addressView = new IndexAddressView(context);
        addressView.findViewById(R.id.title).setVisibility(View.GONE);
        addressView.setActivity(getActivity(), false, (str, bean) -> {
        });
        addressView.setVisibility(View.INVISIBLE);
        adapter.addHeaderView(addressView);

        // When the soft keyboard hides, the input method is closed for the focused row and that
        // row loses focus, so an edit field does not stay focused after the keyboard is dismissed.
        SoftKeyBoardListener.setListener(contentVew, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if ((contentVew.findFocus()) != null) {
                    Utils.closeInputMethod(context, contentVew.findFocus());
                    contentVew.findFocus().clearFocus();
                }
            }
        });

        // Fetches the waybill detail for the transfer code from the intent. Progress shows from
        // onStart to onFinish, and on error the screen closes, because every row is built from the
        // detail.
        OkGo.<MyCarrierTransDetailOrderModel>post("https://api.tms-service.example/api/V1_0_6_3/carrierWaybill/detail").params("transfer_code", getIntent().getStringExtra(EXTRA_CODE)).execute(new AesCallBack<MyCarrierTransDetailOrderModel>(context, false) {

            @Override
            public void onStart(Request<MyCarrierTransDetailOrderModel, ? extends Request> request) {
                super.onStart(request);
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyCarrierTransDetailOrderModel> response) {
                super.onSuccess(response);
                detailOrderModel = response.body();
                // Reads address entries 0 and 1, so the detail is expected to carry at least two;
                // they become the header's two address blocks.
                addressView.setUserInfoModel(FragmentCarrierLoadingBaseInfo.changeData(detailOrderModel.getAddress().get(0)), FragmentCarrierLoadingBaseInfo.changeData(detailOrderModel.getAddress().get(1)));
                addressView.setVisibility(View.VISIBLE);
                siteType = detailOrderModel.getCarrier_site_type();
                setUpDetailData();
            }


            @Override
            public void onError(com.lzy.okgo.model.Response<MyCarrierTransDetailOrderModel> response) {
                super.onError(response);
                finish();
            }
        });
    }

    /**
     * Rebuilds data from detailOrderModel and refreshes the list. It clears data first, so a
     * second call replaces the sections instead of duplicating them. The freight rows of section 2
     * are filled later by a separate request.
     */
    private void setUpDetailData() {
        data.clear();
        List<AddOrderItemModel> addOrderItemModels = new ArrayList<>();
        addOrderItemModels.add(new AddOrderItemModel("转单单号", detailOrderModel.getTransfer_code()));
        String carrierWaybillType = BottomDialogUtil.getModelName(BottomDialogUtil.FenduanTypeModel(), detailOrderModel.getCarrier_waybill_type());
        addOrderItemModels.add(new AddOrderItemModel("分段类型", carrierWaybillType));
        addOrderItemModels.add(new AddOrderItemModel("托运类型", "1".equals(detailOrderModel.getOrder_order_type()) ? "指派订单" : "专属订单"));
        // Organization row: a tap opens ChooseOrganizationsActivity under request 11. The key
        // starts as the detail's organization id and must be non-empty for commitData to submit.
        addOrderItemModels.add(organization = new AddOrderItemModel(true, "organization_id", "组织机构", detailOrderModel.getOrganization_name(), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ChooseOrganizationsActivity.class), 11);
            }
        }, true));
        organization.setKey_value(detailOrderModel.getOrganization_id());
        // Pickup time row: the picker callback sets the shown text and stores its numeric value as
        // the key, which commitData sends as take_time.
        addOrderItemModels.add(take_time = new AddOrderItemModel(true, "take_time", "提货时间", "请选择提货时间", "", view -> {
            TimePickerView timePickerView = new TimePickerView(context, (o, l) -> {
                take_time.setContent(o);
                take_time.setKey_value(l + "");
                adapter.notifyDataSetChanged();
            });
            timePickerView.showDialog();
            timePickerView.setTitle("请选择提货时间");
        }, true));
        // A take_time of "0" means none is set, so the row defaults to the current time in whole
        // seconds. For example, 12,345 ms gives a key of "12".
        if (!"0".equals(detailOrderModel.getTake_time())) {
            take_time.setKey_value(detailOrderModel.getTake_time() + "");
            take_time.setContent(StringUtils.getDateToString(detailOrderModel.getTake_time(), "yyyy-MM-dd HH:mm"));
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            currentTimeMillis = currentTimeMillis / 1000;
            String timeToYMDHm2 = StringUtils.FormatTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm");
            take_time.setKey_value(currentTimeMillis + "");
            take_time.setContent(timeToYMDHm2);
        }
        data.add(new AddOrderModel("基本信息", addOrderItemModels));
        List<AddOrderItemModel> models1 = new ArrayList<>();//货物
        // Goods row: its key holds the goods list as JSON, which the click handler passes to
        // OrderAddGoodSheetActivity under request 12 with "from" set to details.
        models1.add(goods = new AddOrderItemModel(false, "goods", "货物信息", "请完善货物信息", "", view -> {
            String key_value = models1.get(0).getKey_value();
            Intent intent = new Intent(context, OrderAddGoodSheetActivity.class);
            intent.putExtra("data", key_value);
            intent.putExtra("from", "details");
            startActivityForResult(intent, 12);
        }, true));
        goods.setContent("共有" + detailOrderModel.getGoods().size() + "条货物");
        goods.setKey_value(new Gson().toJson(detailOrderModel.getGoods()));
        goods.appendOthers("color-size", detailOrderModel.getGoods().size());
        data.add(new AddOrderModel("货物信息", models1));
        List<AddOrderItemModel> models = new ArrayList<>();//客户运费
        models.add(new AddOrderItemModel("应收客户运费", detailOrderModel.getOrder_money()));
        // Freight fields are configured on the server, so their rows arrive asynchronously. The
        // models list is added to data below before the response comes, and onSuccess appends to
        // that same list and then refreshes the adapter.
        OkGo.<List<FreightModel>>post("https://api.tms-service.example/api/V1_0_6_3/LoginPublicApi/getFreightConf").params("type", "0").execute(new AesCallBack<List<FreightModel>>(context, false) {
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
            public void onSuccess(com.lzy.okgo.model.Response<List<FreightModel>> response) {
                super.onSuccess(response);
                // Each configured freight item is shown with the detail's custom freight value
                // under "conf_" plus its number; for example, number 2 reads conf_2.
                for (int i = 0; i < response.body().size(); i++) {
                    FreightModel freightModel = response.body().get(i);
                    models.add(
                            new AddOrderItemModel(freightModel.getName(), detailOrderModel.getOrder_custom_freight().get("conf_" + freightModel.getNo())));
                }
                models.add(new AddOrderItemModel("结算方式", BottomDialogUtil.getModelName(BottomDialogUtil.PaySettlementTypeModel(0), detailOrderModel.getOrder_settlement_type())));
                // Blank values in this section, including the settlement name, are shown as the
                // placeholder text.
                for (int i = 0; i < models.size(); i++) {
                    if (StringUtils.isEmpty(models.get(i).getContent())) {
                        models.get(i).setContent("暂无");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        data.add(new AddOrderModel("客户运费", models));

        List<AddOrderItemModel> cmodels = new ArrayList<>();//转单费
        // Transfer fee is an editable money field; commitData sends its content, not its key, as
        // transfer_money.
        cmodels.add(transFreight = new AddOrderItemModel(false, "transfer_money", "转单费", detailOrderModel.getTransfer_money(), "请输入费用", null, true).appendEditInputTypeMoney());
        // The settlement row opens the bottom sheet backed by settlementTypeModel, and
        // SettlementTypeCallBack writes the pick back into this row.
        cmodels.add(transfer_settlement_type = new AddOrderItemModel(false, "transfer_settlement_type", "结算方式", "请选择结算方式", "", (view) -> {
            BottomDialogUtil.showBottomDialog(context, settlementTypeModel, new SettlementTypeCallBack(this));
        }, true));
        // A stored type of "0" counts as unset, so the key is cleared and the prompt stays. Any
        // other value is kept as the key and shown by its display name.
        if ("0".equals(detailOrderModel.getTransfer_settlement_type())) {
            transfer_settlement_type.setKey_value("");
        } else {
            transfer_settlement_type.setKey_value(detailOrderModel.getTransfer_settlement_type());
            transfer_settlement_type.setContent(BottomDialogUtil.getModelName(settlementTypeModel, detailOrderModel.getTransfer_settlement_type()));
        }
        // The remark row opens RemarkActivity under request 13 with a 200-character limit and the
        // current content, which may be the prompt text. onActivityResult treats that prompt text
        // as an empty remark.
        cmodels.add(remark = new AddOrderItemModel(false, "remark", "备注", "请输入备注", "", (View) -> {
            startActivityForResult(new Intent(context, RemarkActivity.class).putExtra("extra_length", 200).putExtra("title", "转单备注").putExtra("extra_remark",remark.getContent()), 13);
        }, true));
        if (!StringUtils.isEmpty(detailOrderModel.getRemark())) {
            remark.setContent(detailOrderModel.getRemark());
            remark.setKey_value(detailOrderModel.getRemark());
        }
        data.add(new AddOrderModel("转单费", cmodels));

        List<AddOrderItemModel> carriers = new ArrayList<>();//承运商信息
        // Carrier type row. Picks are handled by CarrierTypeCallBack, which also clears the chosen
        // carrier when the type changes.
        carriers.add(carrierType = new AddOrderItemModel(false, "carrier_type", "承运商类型", "请选择承运商类型", "", (view) -> {
            BottomDialogUtil.showBottomDialog(context, carrierTypeModel, new CarrierTypeCallBack(this));
        }, true));
        // A stored type of "1" shows as enterprise and any other value as individual. The type is
        // also checked in carrierTypeModel so the sheet opens on it.
        if (!StringUtils.isEmpty(detailOrderModel.getCarrier_type())) {
            carrierType.setContent(detailOrderModel.getCarrier_type().equals("1") ? "企业" : "个人");
            carrierType.setKey_value(detailOrderModel.getCarrier_type());
            BottomDialogUtil.check(carrierTypeModel, detailOrderModel.getCarrier_type());
        }
        // Carrier waybill number is free text; its content is sent as carrier_waybill_num.
        carriers.add(carrierWaybillNum = new AddOrderItemModel(false, "carrier_waybill_num", "承运商运单号", "", "请输入", null, true).appendEditInputTypeAll(30));
        carrierWaybillNum.setContent(detailOrderModel.getCarrier_waybill_num());
        // The carrier name row opens CarrierOrganizationsActivity under request 14, filtered by
        // the current carrier type key, to pick a carrier and a site.
        carriers.add(carrierNameInfo = new AddOrderItemModel(false, "carrier_id", "承运商名称", "请选择承运商", "", view -> {
            startActivityForResult(new Intent(context, CarrierOrganizationsActivity.class).putExtra("type", carrierType.getKey_value()).putExtra("o_id", ""), 14);
        }, true));
        data.add(new AddOrderModel("承运商信息", carriers));

        List<AddOrderItemModel> models2 = new ArrayList<>();
        // Collection and receipt rows are added only when the segment type is "5".
        if ("5".equals(detailOrderModel.getCarrier_waybill_type())) {
            models2.add(new AddOrderItemModel("代收货款", detailOrderModel.getOrder_substitute_money()));
            String order_receipt_require = "";
            if (!StringUtils.isEmpty(detailOrderModel.getOrder_receipt_require())) {
                order_receipt_require = BottomDialogUtil.getModelName(BottomDialogUtil.BackRequireTypeModel(), detailOrderModel.getOrder_receipt_require());
            }
            models2.add(new AddOrderItemModel("回单要求", order_receipt_require));
            models2.add(new AddOrderItemModel("回单份数", detailOrderModel.getOrder_receipt_copies()));
        }
        // Take type "1" shows as self-pickup, and any other non-empty value shows as delivery.
        if (StringUtils.isEmpty(detailOrderModel.getOrder_take_type())) {
            models2.add(new AddOrderItemModel("提送类型", "暂无"));
        } else {
            models2.add(new AddOrderItemModel("提送类型", "1".equals(detailOrderModel.getOrder_take_type()) ? "自提" : "送货"));
        }
        models2.add(new AddOrderItemModel(getContext(), "备注", detailOrderModel.getOrder_remark(), true));
        // Blank read-only values in this section show the placeholder text.
        for (int i = 0; i < models2.size(); i++) {
            if (StringUtils.isEmpty(models2.get(i).getContent())) {
                models2.get(i).setContent("暂无");
            }
        }
        data.add(new AddOrderModel("其他信息", models2));

        // Carrier contact and site rows are built only when the detail has a carrier id. Otherwise
        // the carrier name keeps its prompt and siteInfo stays null.
        String carrier_name = detailOrderModel.getCarrier_name();
        String carrier_id = detailOrderModel.getCarrier_id();
        if (!StringUtils.isEmpty(carrier_id)) {
            carrierNameInfo.setContent(carrier_name);
            carrierNameInfo.setKey_value(carrier_id);

            setUpCarrierInfo(detailOrderModel.getCarrier_manager(), detailOrderModel.getCarrier_tel(), detailOrderModel.getCarrier_address(),
                    detailOrderModel.getCarrier_site_name(), detailOrderModel.getCarrier_site_id(), detailOrderModel.getCarrier_site_manager(),
                    detailOrderModel.getCarrier_site_tel(), detailOrderModel.getCarrier_site_address());
        }
        adapter.notifyDataSetChanged();
        // The confirm button is wired only after the rows exist, because commitData reads them.
        // When AntiShake.check returns true, the tap is dropped.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(getActivity()))
                    return;
                commitData();
            }
        });
    }

    // Resets the chosen carrier and drops the carrier contact and site rows from the carrier section
    final void clearOrgList() {
        // More than 3 rows means setUpCarrierInfo added its rows (7 with a manager, 4 without).
        // They are removed from the end, and picker rows 0–2 stay.
        if (data.get(4).getAddOrderItemModels().size() > 3) {
            // siteInfo is non-null here, because more than 3 rows exist only after
            // setUpCarrierInfo has run.
            siteInfo.setKey_value("");
            siteInfo.setContent("");
            carrierNameInfo.setKey_value("");
            carrierNameInfo.setContent("请选择承运商");
            siteType = "";
            while (data.get(4).getAddOrderItemModels().size() > 3) {
                data.get(4).getAddOrderItemModels().remove(data.get(4).getAddOrderItemModels().size() - 1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Validates the required organization and pickup time, then posts the edit with optional site,
     * settlement and carrier parameters. On success it shows a toast, triggers the order list
     * refresh and closes the screen.
     */
    private void commitData() {
        if (StringUtils.isEmpty(organization.getKey_value())) {
            ToastUtils.showShort(context, "请选择组织机构");
            return;
        }
        if (StringUtils.isEmpty(take_time.getKey_value())) {
            ToastUtils.showShort(context, "请选择提货时间");
            return;
        }
        HttpParams httpParams = new HttpParams();
        // The site id is sent only when a site row exists and the site type is not "1".
        if (siteInfo != null && !siteType.equals("1")) {
            httpParams.put("carrier_site_id", siteInfo.getKey_value());
        }
        // The parameter is left out only when the key is exactly "0"; an empty key is still sent.
        if (!"0".equals(transfer_settlement_type.getKey_value()) || StringUtils.isEmpty(transfer_settlement_type.getKey_value())) {
            httpParams.put("transfer_settlement_type", transfer_settlement_type.getKey_value());
        }
        if (!StringUtils.isEmpty(carrierNameInfo.getKey_value())) {
            httpParams.put("carrier_id", carrierNameInfo.getKey_value());
        }

        // The optional parameters gathered in httpParams are merged into this request alongside
        // the fixed fields.
        OkGo.<List<String>>post("https://api.tms-service.example/api/V1_0_6_3/carrierWaybill/edit").params("transfer_code", getIntent().getStringExtra(EXTRA_CODE))
                .params("organization_id", organization.getKey_value())
                .params(httpParams)
                .params("take_time", take_time.getKey_value())
                .params("carrier_waybill_num", carrierWaybillNum.getContent())
                .params("transfer_money", transFreight.getContent())
                .params("remark", remark.getKey_value())
                .execute(new AesCallBack<List<String>>(context, false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<List<String>> response) {
                        super.onSuccess(response);
                        String carrier_waybill_status = detailOrderModel.getCarrier_waybill_status();
                        ToastUtils.showShort(context, "保存成功");
                        // The refresh argument is 1 only when the loaded status was "10" and a
                        // carrier is now set; in every other case it is -1.
                        if (carrier_waybill_status.equals("10") && !StringUtils.isEmpty(carrierNameInfo.getKey_value())) {
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 2);
                        } else {
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context, -1, 2);
                        }
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Appends carrier contact rows, when carrier_manager is non-empty, and site rows to section 4.
     * With a manager, it first drops all added rows (back to 3) and adds 7. Without one, it drops
     * only the 4 trailing site rows, keeps any contact rows at 3–5, and adds 4. From index
     * 3 the layout is: contact, tel, address, site picker, site contact, site tel, site address.
     */
    private void setUpCarrierInfo(String carrier_manager, String carrier_tel, String carrier_address, String carrier_site_name,
                                  String carrier_site_id, String carrier_site_manager, String carrier_site_tel, String carrier_site_address) {
        // Works on the carrier section's live list, so the removals and additions below show in
        // the adapter after the notify at the end.
        List<AddOrderItemModel> carriersInfo = data.get(4).getAddOrderItemModels();
        List<AddOrderItemModel> infos = new ArrayList<>();
        if (!StringUtils.isEmpty(carrier_manager)) {
            // Row counts here are 3, 7 or 10. Removing indices 9 down to 3, highest first, keeps
            // the lower indices from shifting. A list of 7 (site rows only) is trimmed to 3 by the
            // loop below, and 7 new rows then make 10.
            if (carriersInfo.size() > 9) {
                carriersInfo.remove(9);
                carriersInfo.remove(8);
                carriersInfo.remove(7);
                carriersInfo.remove(6);
                carriersInfo.remove(5);
                carriersInfo.remove(4);
                carriersInfo.remove(3);
            }
            while (carriersInfo.size() > 3) {
                carriersInfo.remove(carriersInfo.size() - 1);
            }
            infos.add(new AddOrderItemModel("承运商联系人", carrier_manager));
            infos.add(new AddOrderItemModel("承运商联系电话", carrier_tel));
            infos.add(new AddOrderItemModel("承运商地址", carrier_address));
        } else {
            // A list of 10 drops to 6, keeping the contact rows, and a list of 7 drops to 3. The 4
            // site rows are then appended, giving 10 or 7. With 3 rows nothing is removed and the
            // result is 7.
            if (carriersInfo.size() > 6) {
                carriersInfo.remove(carriersInfo.size() - 1);
                carriersInfo.remove(carriersInfo.size() - 1);
                carriersInfo.remove(carriersInfo.size() - 1);
                carriersInfo.remove(carriersInfo.size() - 1);
            }
        }
        // Site picker row: a tap opens CarrierOrganizationsActivity under request 15 for sites of
        // the current carrier id. siteInfo is replaced on every call.
        infos.add(siteInfo = new AddOrderItemModel(false, "", "承运商站点", "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, CarrierOrganizationsActivity.class).putExtra("o_id", carrierNameInfo.getKey_value()), 15);
            }
        }, true));
        siteInfo.setContent(carrier_site_name);
        siteInfo.setKey_value(carrier_site_id);

        infos.add(new AddOrderItemModel("站点联系人", carrier_site_manager));
        infos.add(new AddOrderItemModel("站点联系电话", carrier_site_tel));
        infos.add(new AddOrderItemModel("站点地址", carrier_site_address));
        carriersInfo.addAll(infos);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned as OK are applied.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 11) {
            String stringExtra = data.getStringExtra("name");
            String stringExtra1 = data.getStringExtra("id");
            organization.setContent(stringExtra);
            organization.setKey_value(stringExtra1);
            adapter.notifyDataSetChanged();
        }
        // Getting the prompt text back counts as no remark, so the key is cleared and commitData
        // sends an empty remark.
        if (requestCode == 13) {
            String stringExtra = data.getStringExtra("extra_remark");
            if (!TextUtils.isEmpty(stringExtra) && !stringExtra.equals("请输入备注")) {
                remark.setKey_value(stringExtra);
                remark.setContent(stringExtra);
            } else {
                remark.setKey_value("");
                remark.setContent("请输入备注");
            }
            adapter.notifyDataSetChanged();
        }
        // A picked carrier sets the type and name rows and rebuilds the carrier rows. The site's
        // manager, tel and address are also passed as the carrier contact values, so contact rows
        // appear only when the site manager is non-empty.
        if (requestCode == 14) {
            SegmentAddressModel.CarrierBean org = (SegmentAddressModel.CarrierBean) data.getSerializableExtra("org");
            SegmentAddressModel.CarrierBean.SitesBean site = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");

            carrierType.setContent(org.getCarrier_type().equals("1") ? "企业" : "个人");
            carrierType.setKey_value(org.getCarrier_type());

            carrierNameInfo.setContent(org.getName());
            carrierNameInfo.setKey_value(org.getId());

            siteType = site.getType();
            setUpCarrierInfo(site.getManager(), site.getTel(), site.getAddress(), site.getName(),
                    site.getId(), site.getManager(), site.getTel(), site.getAddress());
        }
        // Picking only a site passes an empty manager, so any existing contact rows stay and only
        // the 4 site rows are replaced.
        if (requestCode == 15) {
            SegmentAddressModel.CarrierBean.SitesBean site = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");
            siteType = site.getType();
            setUpCarrierInfo("", "", "", site.getName(), site.getId(), site.getManager(), site.getTel(), site.getAddress());
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_carrier_trans_detail_edit;
    }

    /**
     * No presenter is used on this screen.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

}
