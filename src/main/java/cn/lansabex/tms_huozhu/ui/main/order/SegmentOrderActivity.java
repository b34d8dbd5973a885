/*
 * A screen for splitting one or more orders into a transport segment: the user picks a segment
 * type, fills in the fields for that type, and submits. initView works out which type ids ("1" to
 * "6") are offered, preselects the first one and calls generateAllFenDuan. generateAllFenDuan
 * builds every field model, loads the company address, and then sets up the type chips and the
 * form list. generateFenduan refills the shared fenduan list for the chosen type, and
 * onActivityResult and the chip clicks call it again after changes. setCompleteData checks the
 * current fields and posts them, so it depends on typeId and the field models that
 * generateAllFenDuan has already built.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.OrganModel;
import cn.lansabex.tms_huozhu.model.SegmentAddressModel;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.index.MyBaseMultiItemQuickAdapter;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.FilterBase;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SegmentOrderActivity extends BaseActivity {
    /**
     * Intent extra keys. The SEGMENT_IDS value is the order id string; a comma in it means several
     * orders, and setCompleteData forwards it unchanged as order_ids.
     */
    public static final String SEGMENT_IDS = "order_ids";
    public static final String ORDER_ITEM = "order_info";
    public static final String SEGMENT_FROM = "FROM";
    /**
     * The single order passed in, or null. When it is null, no canSegment request is made and the
     * sender and receiver rows start empty.
     */
    MyOrderModel item;

    FilterBase.SpaceItemDecoration itemDecoration;
    /**
     * Indexed by the parsed type id, with index 0 unused, so type "3" shows tipsInfo[3] as the
     * header hint.
     */
    String[] tipsInfo = new String[]{
            "",
            "司机从发货地提货后，运输到当前机构",
            "司机上门提货后，运输到指定承运商",
            "司机从发货地提货后，运输到指定内部机构",
            "司机从发货地提货后，直接运输给收货人",
            "由合作的承运商（物流）运输给收货人",
            "由承运商运输到指定内部机构",
    };
    /**
     * Set to true only on the no-item path with from "all". When true, generateFenduan drops the
     * sender rows and puts a single note row in place of the receiver rows for types "4" and "5".
     */
    boolean isBatch = false;
    /**
     * Stays -1 when the extra is absent. On the no-item path, a value of 1 keeps type "1" out of
     * the chips.
     */
    int position = -1;
    /**
     * Becomes false when a batch id string holds a comma, e.g. "12,34". That hides the business
     * type and freight rows for types "1" to "4", so setCompleteData sends neither of them.
     */
    boolean isBatchSingleOrder = true;

    /**
     * Packs the extras that initView reads back. The order goes in as a Serializable and comes out
     * through getSerializableExtra, and position is stored under a literal key rather than a
     * constant.
     */
    public static void startSegmentOrderActivity(Context context, String from, String ids, MyOrderModel item, int position) {
        Intent intent = new Intent(context, SegmentOrderActivity.class);
        intent.putExtra(SEGMENT_FROM, from);
        intent.putExtra(SEGMENT_IDS, ids);
        intent.putExtra(ORDER_ITEM, item);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getResId() {
        return R.layout.activity_segment_order;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; every request on this screen is made directly through OkGo callbacks.
        return null;
    }

    @Override
    public void initView() {
        showTitleDivider();
        item = (MyOrderModel) getIntent().getSerializableExtra(ORDER_ITEM);
        position = getIntent().getIntExtra("position", -1);
        itemDecoration = new FilterBase.SpaceItemDecoration(DensityUtil.dp2px(4));
        String from = getIntent().getStringExtra(SEGMENT_FROM);
        String ids = getIntent().getStringExtra(SEGMENT_IDS);
        // With an order, the server decides which types are allowed. Without one, the full list
        // "1" to "6" is the starting point. Both paths then filter by from, build the chips and
        // preselect the first.
        if (item != null) {
            OkGo.<CanSegmentOrderModel>post("https://api.example/api/V1_0_6_3/order/canSegment")
                    .params("order_code", item.getOrder_code())
                    .execute(new AesCallBack<CanSegmentOrderModel>(context, false) {
                        @Override
                        public void onStart(Request<CanSegmentOrderModel, ? extends Request> request) {
                            super.onStart(request);
                            onProgressStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd();
                        }

                        @Override
                        public void onSuccess(Response<CanSegmentOrderModel> response) {
                            super.onSuccess(response);
                            CanSegmentOrderModel canModel = response.body();
                            // The server list is narrowed by from: "inner" removes "5" and "6",
                            // "carrier" removes "1" to "4", and "all" keeps everything. Example:
                            // the server returns ["1","3","5"] with from "inner", which leaves
                            // chips "1" and "3".
                            List<String> allow = response.body().getAllow();
                            // Cleared first so the chips are not appended a second time.
                            fenduanTypeModel.clear();
                            if (from.equals("all")) {
                                getCenter_txt().setText("批量运输分段");
                            } else if (from.equals("inner")) {
                                getCenter_txt().setText("内部运单");
                                allow.remove("5");
                                allow.remove("6");
                            } else if (from.equals("carrier")) {
                                getCenter_txt().setText("转给承运商");
                                allow.remove("1");
                                allow.remove("2");
                                allow.remove("3");
                                allow.remove("4");
                            }
                            if (allow.contains("1")) {
                                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("1", "提货"));
                            }
                            if (allow.contains("2")) {
                                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("2", "提货到承运商"));
                            }
                            if (allow.contains("3")) {
                                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("3", "内部中转"));
                            }
                            if (allow.contains("4")) {
                                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("4", "直送"));
                            }
                            if (allow.contains("5")) {
                                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("5", "承运商直送"));
                            }
                            if (allow.contains("6")) {
                                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("6", "承运商中转"));
                            }
                            // If filtering leaves nothing to choose, the screen shows a toast and
                            // closes before any form is built.
                            if (fenduanTypeModel.size() == 0) {
                                ToastUtils.showShort(context, "暂无可选择的分段类型");
                                finish();
                                return;
                            }
                            // The first chip is checked here; generateAllFenDuan later builds the
                            // form and hint for this same entry.
                            fenduanTypeModel.get(0).setChecked(true);
                            generateAllFenDuan(canModel);
                        }
                    });
        } else {
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
            // remove calls below would throw UnsupportedOperationException on it.
            List<String> allow = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6"));
            if (from.equals("all")) {
                isBatch = true;
                // Only this path sets the batch flags; the canSegment path leaves them at false
                // and true.
                isBatchSingleOrder = !ids.contains(",");
                getCenter_txt().setText("批量运输分段");
            } else if (from.equals("inner")) {
                getCenter_txt().setText("内部运单");
                allow.remove("5");
                allow.remove("6");
            } else if (from.equals("carrier")) {
                getCenter_txt().setText("转给承运商");
                allow.remove("1");
                allow.remove("2");
                allow.remove("3");
                allow.remove("4");
            }
            // Unlike the server path, this path also hides type "1" when position is 1.
            if (allow.contains("1") && position != 1) {
                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("1", "提货"));
            }
            if (allow.contains("2")) {
                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("2", "提货到承运商"));
            }
            if (allow.contains("3")) {
                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("3", "内部中转"));
            }
            if (allow.contains("4")) {
                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("4", "直送"));
            }
            if (allow.contains("5")) {
                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("5", "承运商直送"));
            }
            if (allow.contains("6")) {
                fenduanTypeModel.add(new BottomDialogUtil.CheckItemModel("6", "承运商中转"));
            }
            if (fenduanTypeModel.size() == 0) {
                ToastUtils.showShort(context, "暂无可选择的分段类型");
                finish();
                return;
            }
            fenduanTypeModel.get(0).setChecked(true);
            // A null canInfo means the sender rows are never overwritten and keep the empty values
            // taken from the null item.
            generateAllFenDuan(null);
        }
    }

    /**
     * Type-specific checks run after their params are added but before the request, and a failed
     * check returns without sending anything. Type "2" needs a carrier key, and types "3" and "6"
     * need an organization key. business_type and driver_freight are added only when their rows
     * are in the current fenduan list and carry a key value.
     */
    private void setCompleteData() {
        HttpParams params = new HttpParams();
        params.put("type", typeId);
        params.put("order_ids", getIntent().getStringExtra(SEGMENT_IDS));
        if (typeId.equals("2")) {
            params.put("carrier_id", carrierName_2.getKey_value());
            params.put("site_id", siteName_2.getKey_value());
            if (StringUtils.isEmpty(carrierName_2.getKey_value())) {
                ToastUtils.showShort(context, "请选择承运商");
                return;
            }
        }
        if (typeId.equals("3") || typeId.equals("6")) {
            params.put("org_id", shouhuofang_3.getKey_value());
            if (StringUtils.isEmpty(shouhuofang_3.getKey_value())) {
                ToastUtils.showShort(context, "请选择组织机构");
                return;
            }
        }
        if (fenduan.contains(businessType) && !StringUtils.isEmpty(businessType.getKey_value())) {
            params.put("business_type", businessType.getKey_value());
        }
        if (fenduan.contains(money) && !StringUtils.isEmpty(money.getKey_value())) {
            params.put("driver_freight", money.getContent());
        }
        OkGo.<List<String>>post("https://api.example/api/V1_0_6_3/order/transport")
                .params(params)
                .execute(new AesCallBack<List<String>>(context, false) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        // On success the screen shows a toast, calls
                        // MyBaseOrderButtons.resetPositionDetailsRefresh and closes. Failures
                        // leave the form open for another try.
                        ToastUtils.showShort(context, "运输分段操作成功");
                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 0);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }

    /**
     * Builds every field model once and reuses it across type switches. The numeric suffix shows
     * which types use a model: _1 for "1", _2 for "2", _3 for "3" and "6", and _4 for "4" and "5".
     * The sender comes from address index 0 of the order and the receiver from index 1.
     */
    private void generateAllFenDuan(CanSegmentOrderModel canInfo) {
        String senderName = item == null ? "" : item.getAddress().get(0).getName();
        String senderMobile = item == null ? "" : item.getAddress().get(0).getMobile();
        String senderAddress = item == null ? "" : item.getAddress().get(0).getAddress();
        this.senderName = new AddOrderItemModel("发货人", senderName);
        this.senderMobile = new AddOrderItemModel("发货人手机号", senderMobile);
        this.senderAddress = new AddOrderItemModel("发货地址", senderAddress);

        // Before the dialog opens, the current key is marked as checked in it. The chosen id and
        // name are written back to the row and the form list is redrawn.
        businessType = new AddOrderItemModel(false, "business_type", "业务类型", "请选择业务类型", "", (v) -> {
            if (!StringUtils.isEmpty(businessType.getKey_value())) {
                BottomDialogUtil.check(businessTypeModel, businessType.getKey_value());
            }
            BottomDialogUtil.showBottomDialog(context, businessTypeModel, new BottomDialogUtil.CallBack() {
                @Override
                public void checkedId(String id, String name, BottomSheetDialog dialog) {
                    businessType.setContent(name);
                    businessType.setKey_value(id);
                    orderInfoAdapter.notifyDataSetChanged();
                }
            });
        }, true);
        // The freight row, set up for money input; setCompleteData sends its content as
        // driver_freight.
        money = new AddOrderItemModel(false, "total_money", "应付司机运费", "", "请输入应付司机运费", null, true)
                .appendEditInputTypeMoney();

        receive_name_1 = new AddOrderItemModel("收货人", "");
        receive_mobile_1 = new AddOrderItemModel("机构电话", "");
        receive_address_1 = new AddOrderItemModel("收货地址", "");

        // Opens the carrier picker with an empty o_id under request code 14. The site picker below
        // passes the chosen carrier's key as o_id under code 15.
        carrierName_2 = new AddOrderItemModel(true, "carrier_id", "承运商", "请选择承运商", "", view -> {
            startActivityForResult(new Intent(context, CarrierOrganizationsActivity.class)
                    .putExtra("o_id", ""), 14);
        }, true);
        siteName_2 = new AddOrderItemModel(true, "site_id", "站点", "请选择站点", "", view -> {
            startActivityForResult(new Intent(context, CarrierOrganizationsActivity.class)
                    .putExtra("o_id", carrierName_2.getKey_value()), 15);
        }, true);
        contacter_2 = new AddOrderItemModel("联系人", "请输入联系人");
        contacterMobile_2 = new AddOrderItemModel("联系方式", "请输入联系方式");
        contactorAddress_2 = new AddOrderItemModel("收货地址", "请输入收货地址");

        // Opens the organization picker under request code 16; the picked name, id, phone and
        // address come back through onActivityResult.
        shouhuofang_3 = new AddOrderItemModel(true, "org_id", "收货方", "请选择组织机构", "", view -> {
            startActivityForResult(new Intent(context, ChooseOrganizationsActivity.class), 16);
        }, true);
        fenduanOrganTel_3 = new AddOrderItemModel("机构电话", "请输入机构电话");
        fenduanAddress_3 = new AddOrderItemModel("收货地址", "请输入收货地址");

        String receiveName = item == null ? "" : item.getAddress().get(1).getName();
        String receiveMobile = item == null ? "" : item.getAddress().get(1).getMobile();
        String receiveAddress = item == null ? "" : item.getAddress().get(1).getAddress();
        receive_name_4 = new AddOrderItemModel("收货人", receiveName);
        receive_mobile_4 = new AddOrderItemModel("收货人手机号", receiveMobile);
        receive_address_4 = new AddOrderItemModel("收货地址", receiveAddress);

        // Loads the company address. Everything that follows, including the chips, the form
        // adapter and the submit button, is set up only inside this success callback.
        OkGo.<SegmentAddressModel>post("https://api.example/api/V1_0_6_3/LoginPublicApi/getAddress")
                .execute(new AesCallBack<SegmentAddressModel>(context, false) {
                    @Override
                    public void onStart(Request<SegmentAddressModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<SegmentAddressModel> response) {
                        super.onSuccess(response);
                        SegmentAddressModel model = response.body();
                        // When canSegment returned a receiver name, the sender rows take canInfo's
                        // receive name, mobile and address in place of the order's first address.
                        if (canInfo != null && !StringUtils.isEmpty(canInfo.getReceive_name())) {
                            SegmentOrderActivity.this.senderName.setContent(canInfo.getReceive_name());
                            SegmentOrderActivity.this.senderMobile.setContent(canInfo.getReceive_mobile());
                            SegmentOrderActivity.this.senderAddress.setContent(canInfo.getReceive_address());
                        }
                        // The company becomes the default receiver for type "1" and the default
                        // organization for types "3" and "6". Because shouhuofang_3 now has a key,
                        // its phone and address rows appear at once.
                        receive_name_1.setContent(model.getCompany().getName());
                        receive_mobile_1.setContent(model.getCompany().getTel());
                        receive_address_1.setContent(model.getCompany().getAddress());
                        shouhuofang_3.setContent(model.getCompany().getName());
                        shouhuofang_3.setKey_value(model.getCompany().getId());
                        fenduanOrganTel_3.setContent(model.getCompany().getTel());
                        fenduanAddress_3.setContent(model.getCompany().getAddress());
                        // Stops before any header or adapter is created, so the form stays empty
                        // and the submit button is never wired.
                        if (context == null) {
                            return;
                        }
                        View header = View.inflate(context, R.layout.view_segment_header, null);
                        TextView tips = header.findViewById(R.id.tips);
                        RecyclerView headerRecycler = header.findViewById(R.id.headerRecycler);
                        // Removed before it is added so the shared decoration is not applied twice
                        // to the list.
                        headerRecycler.removeItemDecoration(itemDecoration);
                        headerRecycler.addItemDecoration(itemDecoration);
                        // The chip adapter is backed by fenduanTypeModel itself, so the checked
                        // flags set here are the same objects that initView preselected.
                        headerRecycler.setAdapter(new BaseQuickAdapter<BottomDialogUtil.CheckItemModel, BaseViewHolder>(R.layout.dialog_bottom_choose_item, fenduanTypeModel) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, BottomDialogUtil.CheckItemModel checkItemModel) {
                                TextView view = baseViewHolder.getView(R.id.cityName);
                                view.setText(checkItemModel.getName());
                                if (checkItemModel.isChecked()) {
                                    view.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_checked);
                                    view.setTextColor(getContext().getResources().getColor(R.color.white));
                                } else {
                                    view.setTextColor(Color.parseColor("#4588FF"));
                                    view.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_unchecked);
                                }
                                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Taps rejected by AntiShake.check are ignored, so a quick
                                        // double tap does not rebuild the form twice.
                                        if (AntiShake.check(v, 300))
                                            return;
                                        // Single selection: every chip is unchecked, then the
                                        // tapped one is checked. After that the hint and the form
                                        // are rebuilt for its id.
                                        for (int i = 0; i < getData().size(); i++) {
                                            getData().get(i).setChecked(false);
                                        }
                                        checkItemModel.setChecked(true);
                                        notifyDataSetChanged();
                                        tips.setText(tipsInfo[Integer.parseInt(checkItemModel.getId())]);
                                        generateFenduan(checkItemModel.getId());
                                        orderInfoAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                        // The form is filled before the adapter is created. The adapter receives
                        // the fenduan list itself, and generateFenduan changes that list in place
                        // with clear and add, so later rebuilds only need notifyDataSetChanged.
                        generateFenduan(fenduanTypeModel.get(0).getId());
                        tips.setText(tipsInfo[Integer.parseInt(fenduanTypeModel.get(0).getId())]);

                        orderInfoAdapter = new MyBaseMultiItemQuickAdapter(fenduan, true);
                        orderInfoAdapter.setShowLastDivider(true);
                        segmentRecycler.setAdapter(orderInfoAdapter);
                        // The chip header is added above the form rows.
                        orderInfoAdapter.addHeaderView(header);

                        // Submit goes through an AntiShake check on the activity before
                        // setCompleteData runs.
                        btnComplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AntiShake.check(SegmentOrderActivity.this)) return;
                                setCompleteData();
                            }
                        });
                    }
                });
    }

    /**
     * Form rows, all created in generateAllFenDuan and null before that. generateFenduan chooses
     * which of them appear.
     */
    AddOrderItemModel senderName, senderMobile, senderAddress, businessType, money, receive_name_1, receive_mobile_1, receive_address_1
            , carrierName_2, siteName_2, contacter_2, contacterMobile_2, contactorAddress_2
            , shouhuofang_3, fenduanOrganTel_3, fenduanAddress_3
            , receive_name_4, receive_mobile_4, receive_address_4;

    /**
     * The type id of the selected chip. generateFenduan writes it; setCompleteData sends it and
     * onActivityResult reuses it.
     */
    String typeId;

    /**
     * Rebuilds the form for one type. Sender rows come first unless this is a batch. For types
     * "2", "3" and "6", the detail rows appear only after a key is picked. Example: a single order
     * with type "2" and no carrier yet gives three sender rows, carrier, business type and
     * freight, which is six rows.
     */
    private void generateFenduan(String type) {
        typeId = type;
        fenduan.clear();
        if (!isBatch) {
            fenduan.add(senderName);
            fenduan.add(senderMobile);
            fenduan.add(senderAddress);
        }
        // Types "5" and "6" never include business type or freight, so setCompleteData does not
        // send those fields for them.
        switch (type) {
            case "1":
                fenduan.add(receive_name_1);
                fenduan.add(receive_mobile_1);
                fenduan.add(receive_address_1);
                if (isBatchSingleOrder) {
                    fenduan.add(businessType);
                    fenduan.add(money);
                }
                break;
            case "2":
                fenduan.add(carrierName_2);
                if (!StringUtils.isEmpty(carrierName_2.getKey_value())) {
                    fenduan.add(siteName_2);
                    fenduan.add(contacter_2);
                    fenduan.add(contacterMobile_2);
                    fenduan.add(contactorAddress_2);
                }
                if (isBatchSingleOrder) {
                    fenduan.add(businessType);
                    fenduan.add(money);
                }
                break;
            case "3":
                fenduan.add(shouhuofang_3);
                if (!StringUtils.isEmpty(shouhuofang_3.getKey_value())) {
                    fenduan.add(fenduanOrganTel_3);
                    fenduan.add(fenduanAddress_3);
                }
                if (isBatchSingleOrder) {
                    fenduan.add(businessType);
                    fenduan.add(money);
                }
                break;
            case "4":
                // A batch gets one note row, because each order keeps its own receiver.
                if (isBatch) {
                    fenduan.add(new AddOrderItemModel("收货人信息分别为各订单对应的收货人信息"));
                } else {
                    fenduan.add(receive_name_4);
                    fenduan.add(receive_mobile_4);
                    fenduan.add(receive_address_4);
                }
                if (isBatchSingleOrder) {
                    fenduan.add(businessType);
                    fenduan.add(money);
                }
                break;
            case "5":
                if (isBatch) {
                    fenduan.add(new AddOrderItemModel("收货人信息分别为各订单对应的收货人信息"));
                } else {
                    fenduan.add(receive_name_4);
                    fenduan.add(receive_mobile_4);
                    fenduan.add(receive_address_4);
                }
                break;
            case "6":
                fenduan.add(shouhuofang_3);
                if (!StringUtils.isEmpty(shouhuofang_3.getKey_value())) {
                    fenduan.add(fenduanOrganTel_3);
                    fenduan.add(fenduanAddress_3);
                }
                break;
        }
        // Every empty row of type 0 gets a placeholder text. The models are shared, so that text
        // stays on the row across later rebuilds.
        for (int i = 0; i < fenduan.size(); i++) {
            if (StringUtils.isEmpty(fenduan.get(i).getContent()) && fenduan.get(i).getType() == 0) {
                fenduan.get(i).setContent("暂无");
            }
        }
    }

    @BindView(R.id.segmentRecycler)
    RecyclerView segmentRecycler;
    MyBaseMultiItemQuickAdapter orderInfoAdapter;
    /**
     * Business type options for the bottom dialog, built once from BottomDialogUtil.BusinessModel.
     */
    private final BottomDialogUtil.CheckModel businessTypeModel = BottomDialogUtil.BusinessModel();
    List<AddOrderItemModel> fenduan = new ArrayList<>();
    @BindView(R.id.btnComplete)
    Button btnComplete;

    /**
     * The type chips, filled in initView and shown and toggled by the header adapter.
     */
    private List<BottomDialogUtil.CheckItemModel> fenduanTypeModel = new ArrayList<>();

    // Request codes: 14 carrier, 15 carrier site, 16 internal organization
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled picker leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                // Besides name and id, code 16 returns the OrganModel under "item", which supplies
                // the company phone and address.
                OrganModel org = (OrganModel) data.getSerializableExtra("item");
                shouhuofang_3.setContent(name);
                shouhuofang_3.setKey_value(id);
                fenduanOrganTel_3.setContent(org.getCompany_tel());
                fenduanAddress_3.setContent(org.getCompany_address());
                // Rebuilt so the phone and address rows, which depend on the key just set, appear.
                generateFenduan(typeId);
                orderInfoAdapter.notifyDataSetChanged();
            }
            if (requestCode == 14) {
                // Code 14 returns both a carrier and a site, so all type "2" fields are replaced
                // together.
                SegmentAddressModel.CarrierBean org = (SegmentAddressModel.CarrierBean) data.getSerializableExtra("org");
                SegmentAddressModel.CarrierBean.SitesBean site = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");
                carrierName_2.setContent(org.getName());
                carrierName_2.setKey_value(org.getId());
                siteName_2.setContent(site.getName());
                siteName_2.setKey_value(site.getId());
                contacter_2.setContent(site.getManager());
                contacterMobile_2.setContent(site.getTel());
                contactorAddress_2.setContent(site.getAddress());
                generateFenduan(typeId);
                orderInfoAdapter.notifyDataSetChanged();
            }
            if (requestCode == 15) {
                // Code 15 changes only the site and its contact details, and leaves the carrier as
                // it was.
                SegmentAddressModel.CarrierBean.SitesBean site = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");
                siteName_2.setContent(site.getName());
                siteName_2.setKey_value(site.getId());
                contacter_2.setContent(site.getManager());
                contacterMobile_2.setContent(site.getTel());
                contactorAddress_2.setContent(site.getAddress());
                generateFenduan(typeId);
                orderInfoAdapter.notifyDataSetChanged();
            }
        }
    }
}
