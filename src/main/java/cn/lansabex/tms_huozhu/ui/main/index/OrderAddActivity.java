/*
 * Builds and submits a consignment order form as a list of titled sections, each a list of
 * AddOrderItemModel rows whose key and key_value become request parameters. initView first loads
 * the freight fee definitions, and setData assembles the sections only when that request succeeds.
 * setData then restores saved row values and either prefills from a passed MyOrderModel (edit,
 * copy, quick) or stamps the current time for a new order. Picker dialogs and child activities
 * write into the shared row fields, then call notifyDataSetChanged on orderInfoAdapter to redraw.
 * The transport-segment section is rebuilt in place by generateFenduan whenever its type, carrier
 * or receiver changes. checkData validates every row, posts either an edit or a create request,
 * then opens a list screen chosen by segment type and finishes.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.model.AddOrderModel;
import cn.lansabex.tms_huozhu.model.FreightModel;
import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.model.OrganModel;
import cn.lansabex.tms_huozhu.model.SegmentAddressModel;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.order.CarrierOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderListActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.IndexAddressView;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class OrderAddActivity extends BaseActivity {
    /**
     * Intent extra holding a mode string. setData treats "edit", "copy" and "quick" as prefill
     * modes and any other value as a new order.
     */
    public static final String EXTRAS_FROM = "from";
    /**
     * Intent extra holding a serialized MyOrderModel. initView reads it into orderModel;
     * setUpCopyDatas and checkData read that field afterwards.
     */
    public static final String EXTRAS_ORDERINFO = "infos";
    /**
     * Set to this activity in onCreate and passed to the dialogs, toasts, intents and network
     * callbacks in this class.
     */
    private Context context;

    /**
     * Request codes for startActivityForResult, dispatched on in onActivityResult. In decimal they
     * run from 11 to 16, so all six are distinct. RESULT_ORGAN and RESULT_INNER_SEG_ORGAN open the
     * same chooser activity and are told apart only by this code.
     */
    public static final int RESULT_ORGAN = 0x0B;
    public static final int RESULT_GOODS_SHEET = 0x0C;
    public static final int RESULT_REMARK = 0x0D;
    public static final int RESULT_CARRIER_NAME = 0x0E;
    public static final int RESULT_CARRIER_SITE = 0x0F;
    public static final int RESULT_INNER_SEG_ORGAN = 0x10;

    /**
     * Outer list adapter. Each AddOrderModel is one section, shown as an optional title over a
     * nested RecyclerView of its rows.
     */
    public static class MyOrderInfoAdapter extends BaseQuickAdapter<AddOrderModel, BaseViewHolder> {
        /**
         * showLastDivider is forwarded only to the nested adapter of the last section; fromEdit is
         * forwarded to every nested adapter.
         */
        public boolean showLastDivider = false;
        public boolean fromEdit = false;

        public MyOrderInfoAdapter(List<AddOrderModel> addOrderModels) {
            super(R.layout.item_order_detail_list_item, addOrderModels);
        }

        public MyOrderInfoAdapter(List<AddOrderModel> addOrderModels, boolean fromEdit) {
            super(R.layout.item_order_detail_list_item, addOrderModels);
            this.fromEdit = fromEdit;
        }

        public MyOrderInfoAdapter(List<AddOrderModel> addOrderModels, boolean showLastDivider, boolean fromEdit) {
            super(R.layout.item_order_detail_list_item, addOrderModels);
            this.fromEdit = fromEdit;
            this.showLastDivider = showLastDivider;
        }

        @Override
        protected void convert(BaseViewHolder holder, AddOrderModel item) {
            // 无标题时隐藏标题，显示顶部分隔线
            if (StringUtils.isEmpty(item.getTitle())) {
                holder.setGone(R.id.topDivider, false);
                holder.setGone(R.id.tvTitle, true);
            } else {
                holder.setGone(R.id.topDivider, true);
                holder.setGone(R.id.tvTitle, false);
            }
            holder.setText(R.id.tvTitle, item.getTitle());

            RecyclerView recyclerView = holder.getView(R.id.subRecycler);


            // A new nested adapter is built on each bind. Row changes made through the shared
            // AddOrderItemModel objects therefore appear whenever the outer adapter is notified.
            MyBaseMultiItemQuickAdapter adapter = new MyBaseMultiItemQuickAdapter(item.getAddOrderItemModels(), fromEdit);

            // Compares the holder's adapter position with the last data index to decide whether
            // this is the final section.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                adapter.setShowLastDivider(showLastDivider);
            }

            recyclerView.setAdapter(adapter);

        }

    }

    @Override
    public int getResId() {
        return R.layout.activity_order_add;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @BindView(R.id.orderAddRecycler)
    RecyclerView orderAddRecycler;


    /**
     * The ordered sections shown by orderInfoAdapter, and the indices matter. setData adds order
     * info (0), goods (1), fees (2), settlement (3), other info (4) and transport segments (5).
     * setUpCopyDatas reads index 2 as the fee section, and the restore step matches sections by
     * index.
     */
    final List<AddOrderModel> addOrderModels = new ArrayList<>();
    MyOrderInfoAdapter orderInfoAdapter;
    /**
     * Direct handles to rows inside addOrderModels. The lambdas and onActivityResult change these
     * same objects, so the adapter shows each change after notifyDataSetChanged.
     */
    AddOrderItemModel order_code, customer_code, organization_id, goods, money, substitute_money, handler_name, handler_mobile, remark;

    AddOrderItemModel take_time, receipt_require, receipt_copies,
            take_type,
            settlement_type,
            businessType,
            begin_time;

    /**
     * Mode string read from EXTRAS_FROM at the start of setData.
     */
    private String from;
    /**
     * The transport-segment section. Its row list is the fenduan field itself, so generateFenduan
     * must clear and refill fenduan in place; replacing the list would stop this section from
     * showing rebuilds. setUpCopyDatas removes this section for edited orders whose status is not
     * 10.
     */
    private AddOrderModel fenduanModel;


    @BindView(R.id.btnAddOrder)
    TextView btnAddOrder;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves every section and its rows under "data". onCreate reads the same key back into
        // restoreAddOrderModels.
        outState.putSerializable("data", (Serializable) addOrderModels);
        LogUtils.e("restoreAddOrderModels onSaveInstanceState --" + new Gson().toJson(addOrderModels));
    }

    /**
     * Saved rows from a previous instance. setData copies them onto the freshly built rows by
     * section and row position.
     */
    private final List<AddOrderModel> restoreAddOrderModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Only a recreated activity has a bundle. The restored list waits here because the form is
        // not built until the freight request in initView succeeds.
        if (savedInstanceState != null) {
            restoreAddOrderModels.clear();
            restoreAddOrderModels.addAll((List<AddOrderModel>) savedInstanceState.getSerializable("data"));
            LogUtils.e("restoreAddOrderModels onRestoreInstanceState --" + restoreAddOrderModels.size());
        }
    }

    /**
     * Option models for the bottom-sheet pickers. They live as long as the activity, so the
     * checked option persists between openings. Each click handler first calls
     * BottomDialogUtil.check with the row's current key_value to mark that option before showing
     * the sheet.
     */
    private final BottomDialogUtil.CheckModel settlementTypeModel = BottomDialogUtil.PaySettlementTypeModel(0),
            backRequireTypeModel = BottomDialogUtil.BackRequireTypeModel(),
            sendTypeModel = BottomDialogUtil.SendTypeModel(),
            businessTypeModel = BottomDialogUtil.BusinessModel(),
            fenduanTypeModel = BottomDialogUtil.FenduanTypeModel();

    /**
     * Freight fee definitions from getFreightConf. setData turns each one into a fee row keyed
     * "conf_" plus its number.
     */
    List<FreightModel> freightModels = new ArrayList<>();

    @Override
    public void initView() {
        // Only the prefill modes read this model while building the form; checkData also reads its
        // address list on submit.
        orderModel = (MyOrderModel) getIntent().getSerializableExtra(EXTRAS_ORDERINFO);

        // The whole form is built from this success callback. setData needs freightModels to add
        // one fee row per entry, so no sections exist until the response arrives. An exception in
        // setData is printed, and the build stops at that point.
        OkGo.<List<FreightModel>>post("https://api.freight.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "0")
                .execute(new AesCallBack<List<FreightModel>>(context, false) {
                    @Override
                    public void onStart(Request<List<FreightModel>, ? extends Request> request) {
                        super.onStart(request);
                        // Progress is shown for the duration of the request through the base
                        // class's onProgressStart and onProgressEnd; the other requests in this
                        // class do the same.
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
                        freightModels.clear();
                        freightModels.addAll(response.body());
                        try {
                            setData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // NoDoubleClickListener filters repeated taps. The address header exists only in the
        // prefill modes, and there its checkIsOk gates submission. Once the address is accepted,
        // it is copied into orderModel before checkData builds the address parameter from it.
        btnAddOrder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (addressView != null) {
                    addressView.checkIsOk(new IndexAddressView.isOk() {
                        @Override
                        public void isAllow() {
                            orderModel.setAddress(addressView.getAddress());
                            checkData();
                        }
                    });
                } else {
                    checkData();
                }

            }
        });
        SoftKeyBoardListener.setListener(contentVew, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {

                // Clearing focus when the keyboard hides takes the cursor out of whichever row was
                // being edited.
                if (getWindow().getCurrentFocus() != null) getWindow().getCurrentFocus().clearFocus();

            }
        });
        orderAddRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING. When the user starts dragging
                // while the soft keyboard is showing, the keyboard is closed and the focused row
                // loses focus.
                if (newState == 1) {
                    if (AppUtils.isSoftShowing(getActivity())) {
                        if (getWindow().getCurrentFocus() != null) {
                            Utils.closeInputMethod(context, getWindow().getCurrentFocus());
                            getWindow().getCurrentFocus().clearFocus();
                        }
                    }
                }
            }
        });
    }

    /**
     * Validates all rows, section by section in display order, and stops at the first failure with
     * a toast. Otherwise it builds the request parameters and posts them. Any exception while
     * building or sending is printed, and nothing further happens.
     */
    private void checkData() {
        try {

            HttpParams httpParams = new HttpParams();


            Map<String, String> goodsizeMap = new HashMap<>();

            for (int i = 0; i < addOrderModels.size(); i++) {
                for (int j = 0; j < addOrderModels.get(i).getAddOrderItemModels().size(); j++) {

                    AddOrderItemModel addOrderItemModel = addOrderModels.get(i).getAddOrderItemModels().get(j);
                    // A row flagged by isHasXing with an empty key_value blocks submission. The
                    // toast falls back from the hint, to the displayed content, to "请完善" plus the
                    // title, so the first non-empty of the three is shown.
                    if (addOrderItemModel.isHasXing() && StringUtils.isEmpty(addOrderItemModel.getKey_value())) {


                        if (!StringUtils.isEmpty(addOrderItemModel.getHint())) {
                            ToastUtils.showShort(context, addOrderItemModel.getHint());
                        } else if (!StringUtils.isEmpty(addOrderItemModel.getContent())) {
                            ToastUtils.showShort(context, addOrderItemModel.getContent());
                        } else {
                            ToastUtils.showShort(context, "请完善" + addOrderItemModel.getTitle());
                        }


                        return;
                    }
                    // Rows without a key are neither validated further nor sent.
                    if (StringUtils.isEmpty(addOrderItemModel.getKey())) {
                        continue;
                    }

                    // An empty handler name is allowed. A non-empty name must pass
                    // checkNameChinese and be 2 to 20 characters long. A one-character name, for
                    // example, gets the same message as one that fails the character check.
                    if (addOrderItemModel.getKey().equals("handler_name")) {
                        String name = addOrderItemModel.getKey_value();

                        if (!StringUtils.isEmpty(name)) {
                            if (IndexAddressView.checkNameChinese(name)) {


                                if (name.length() < 2 || name.length() > 20) {
                                    ToastUtils.showShort(context, "经办人姓名格式不正确");
                                    return;
                                }

                            } else {
                                ToastUtils.showShort(context, "经办人姓名格式不正确");

                                return;
                            }
                        }
                    }


                    if (addOrderItemModel.getKey().equals("handler_mobile")) {
                        String mobile = addOrderItemModel.getKey_value();

                        // An empty phone is allowed; only a non-empty value must pass
                        // isMobileNumber.
                        if (!StringUtils.isEmpty(mobile) && !StringUtils.isMobileNumber(mobile)) {
                            ToastUtils.showShort(context, "经办人电话格式不正确");
                            return;
                        }
                    }


                    // Rows keyed "conf_..." go into one map and are sent as JSON under
                    // custom_freight. The map is keyed by row key and holds each row's content,
                    // not its key_value. Every other keyed row becomes its own parameter named
                    // after its key. For example, rows conf_3 and conf_5 with contents 12 and 8
                    // produce a custom_freight object with exactly those two entries.
                    if (addOrderItemModel.getKey().startsWith("conf_")) {
                        goodsizeMap.put(addOrderItemModel.getKey(), addOrderItemModel.getContent());
                    } else {
                        String value = addOrderItemModel.getKey_value();

                        httpParams.put(addOrderItemModel.getKey(), value);
                    }
                }
            }
            // The address list is serialized from orderModel, which the address header has just
            // updated when it is present.
            httpParams.put("custom_freight", new Gson().toJson(goodsizeMap));
            httpParams.put("address", new Gson().toJson(orderModel.getAddress()));


            // is_draft and is_print are always sent as "0" and draft_id as empty from this screen.
            httpParams.put("is_draft", "0");
            httpParams.put("draft_id", "");
            httpParams.put("is_print", "0");
            LogUtils.e("data is--> " + httpParams);

            // order_id is set only by setUpCopyDatas in edit mode. A non-empty id selects
            // editOrder, and every other case goes to creationSave.
            if (!StringUtils.isEmpty(order_id)) {//编辑

                httpParams.put("order_id", order_id);

                OkGo.<List<String>>post("https://api.freight.example/api/V1_0_6_3/order/editOrder").params(httpParams)
                        .execute(new AesCallBack<List<String>>(context, false, true) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                onProgressStart();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                onProgressEnd();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);

                                // After a successful save, the handler name and phone key_values
                                // are stored through Utils.saveHandlerUsers.
                                Utils.saveHandlerUsers(context, handler_name.getKey_value(), handler_mobile.getKey_value());

                                ToastUtils.showShort(context, "订单保存成功");

                                // Navigation after an edit depends on order status and segment
                                // type. For status 10, types 1 to 4 open TransOrderListActivity
                                // and types 5 and 6 open CarrierTransOrderListActivity, both with
                                // refresh position 1. No segment type passes 0. Any other status
                                // passes -1 and opens nothing. The activity finishes in every
                                // case.
                                if (orderModel.getOrder_status() == 10) {
                                    if ("1".equals(fenduanSegmentType1.getKey_value()) || "2".equals(fenduanSegmentType1.getKey_value()) ||
                                            "3".equals(fenduanSegmentType1.getKey_value()) || "4".equals(fenduanSegmentType1.getKey_value())) {
                                        Intent intent = new Intent(context,
                                                TransOrderListActivity.class);
                                        startActivity(intent);
                                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 0);
                                    } else if ("5".equals(fenduanSegmentType1.getKey_value()) || "6".equals(fenduanSegmentType1.getKey_value())) {
                                        Intent intent = new Intent(context,
                                                CarrierTransOrderListActivity.class);
                                        startActivity(intent);
                                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 0);

                                    } else {
                                        MyBaseOrderButtons.resetPositionDetailsRefresh(context, 0, 0);
                                    }
                                } else {
                                    MyBaseOrderButtons.resetPositionDetailsRefresh(context, -1, 0);

                                }

                                finish();
                            }
                        });
            } else {
                OkGo.<MyOrderModel>post("https://api.freight.example/api/V1_0_6_3/order/creationSave").params(httpParams).execute(new AesCallBack<MyOrderModel>(context, false, true) {
                    @Override
                    public void onStart(Request<MyOrderModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<MyOrderModel> response) {
                        super.onSuccess(response);

                        Utils.saveHandlerUsers(context, handler_name.getKey_value(), handler_mobile.getKey_value());

                        // Creation follows the same routing but also shows a toast that depends on
                        // the segment type. An order without a segment type opens
                        // OrderListActivity with refresh position 0.
                        if ("1".equals(fenduanSegmentType1.getKey_value()) || "2".equals(fenduanSegmentType1.getKey_value()) ||
                                "3".equals(fenduanSegmentType1.getKey_value()) || "4".equals(fenduanSegmentType1.getKey_value())) {
                            ToastUtils.showShort(context, "订单创建并分段成功");
                            Intent intent = new Intent(context,
                                    TransOrderListActivity.class);
                            startActivity(intent);
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 0);
                        } else if ("5".equals(fenduanSegmentType1.getKey_value()) || "6".equals(fenduanSegmentType1.getKey_value())) {
                            ToastUtils.showShort(context, "订单创建并分段成功");
                            Intent intent = new Intent(context,
                                    CarrierTransOrderListActivity.class);
                            startActivity(intent);
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 0);

                        } else {
                            ToastUtils.showShort(context, "订单创建成功");
                            Intent intent = new Intent(context,
                                    OrderListActivity.class);
                            startActivity(intent);
                            MyBaseOrderButtons.resetPositionDetailsRefresh(context, 0, 0);
                        }

                        finish();
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Backing list of the transport-segment section. generateFenduan rewrites its contents while
     * fenduanModel keeps pointing at it.
     */
    List<AddOrderItemModel> fenduan = new ArrayList<>();


    /**
     * Segment rows shared across types. driverMoney appears in types 1 to 4, shouhuofang_3 with
     * its phone and address rows appears in types 3 and 6, and fenduanSegmentType1 is always the
     * first row.
     */
    AddOrderItemModel driverMoney,
            shouhuofang_3, fenduanOrganTel_3, fenduanAddress_3,
            fenduanSegmentType1;


    /**
     * Builds every section in display order, applies saved state, attaches the adapter, and then
     * fills values from the passed order or from the current time. The order matters: the adapter
     * must exist before setUpCopyDatas adds the address header and before any picker callback
     * notifies it.
     */
    private void setData() throws Exception {
        from = getIntent().getStringExtra(EXTRAS_FROM);
        List<AddOrderItemModel> order = new ArrayList<>();

        // The generated order code is "HYBD", then twelve digits of the current time in
        // yyMMddHHmmss, then a number from 1000 to 9999. nextInt(9000) gives 0 to 8999, plus 1000,
        // so the code has 20 characters in all.
        String timeStr = StringUtils.FormatTime(System.currentTimeMillis() / 1000, "yyMMddHHmmss");
        int number = new Random().nextInt(9000) + 1000;

        // Edit mode later replaces both the content and the key_value of this row with the stored
        // order code.
        order.add(order_code = new AddOrderItemModel(false, "order_code",
                "订单号", "HYBD" + timeStr + number, "", null, false).setContentToDefaultKeyValue());
        order.add(customer_code = new AddOrderItemModel(false, "customer_code", "客户单号", "",
                "请输入客户单号", null, true).appendEditInputTypeAll(30));
        order.add(organization_id = new AddOrderItemModel(true, "organization_id", "组织机构",
                "请选择组织机构", "", v -> {


            Intent intentd = new Intent(context, ChooseOrganizationsActivity.class);

            startActivityForResult(intentd, RESULT_ORGAN);
        }
                , true));

        // The organization row defaults to the company saved in SharedPreferences under
        // "organ_name" and "company_id", with an empty string when either is missing. A prefilled
        // order with an organization name overrides it.
        String company_name = (String) SharedPreferencesUtil.getData(getContext(), "organ_name", "");
        String company_id = (String) SharedPreferencesUtil.getData(getContext(), "company_id", "");


        organization_id.setKey_value(company_id);
        organization_id.setContent(company_name);


        order.add(begin_time = new AddOrderItemModel(true, "begin_time", "开单时间", "请选择开单时间", "", v -> {
            // order.get(3) is begin_time, the fourth row added to this section. The picker stores
            // the display text as content and the returned time value, converted to a string, as
            // key_value.
            TimePickerView pickerView = new TimePickerView(context, (date, timeDate) -> {
                order.get(3).setContent(date);
                order.get(3).setKey_value(timeDate + "");
                orderInfoAdapter.notifyDataSetChanged();
            });
            pickerView.showDialog();
            pickerView.setTitle("请选择开单时间");
        }, true));


        order.add(take_time = new AddOrderItemModel(true, "take_time", "提货时间", "请选择提货时间", "", v -> {
            TimePickerView pickerView = new TimePickerView(context, (date, timeDate) -> {

                take_time.setContent(date);
                take_time.setKey_value(timeDate + "");

                orderInfoAdapter.notifyDataSetChanged();
            });
            pickerView.showDialog();
            pickerView.setTitle("请选择提货时间");

        }, true));

        addOrderModels.add(new AddOrderModel("订单信息", order));

        List<AddOrderItemModel> goodsConfig = new ArrayList<>();
        // The goods row carries the goods list as a JSON string in key_value. Tapping it passes
        // that JSON to OrderAddGoodSheetActivity, plus a "from" extra when the row's others map
        // holds one.
        goodsConfig.add(goods = new AddOrderItemModel(true, "goods", "货物信息",
                "请完善货物信息", "", view -> {

            String data = goodsConfig.get(0).getKey_value();
            Intent intent = new Intent(context, OrderAddGoodSheetActivity.class);
            intent.putExtra("data", data);
            if (goods.getOthers().containsKey("from"))
                intent.putExtra("from", (String) goodsConfig.get(0).getOthers().get("from"));

            startActivityForResult(intent, RESULT_GOODS_SHEET);
        }, true));
        addOrderModels.add(new AddOrderModel("货物信息", goodsConfig));

        List<AddOrderItemModel> atcConfig = new ArrayList<>();

        // The fee section starts with the money row and then adds one row per freight definition,
        // in response order. setUpCopyDatas relies on this layout: it skips index 0 and fills the
        // remaining rows from the order's custom_freight.
        atcConfig.add(money = new AddOrderItemModel(false, "money", "应收客户运费",
                "", "请输入费用", null, true).appendEditInputTypeMoney());
        for (int i = 0; i < freightModels.size(); i++) {
            FreightModel freightModel = freightModels.get(i);
            atcConfig.add(new AddOrderItemModel(false, "conf_" + freightModel.getNo(),
                    freightModel.getName(), "", "请输入费用", null, true)
                    .appendEditInputTypeMoney());
        }
        addOrderModels.add(new AddOrderModel("费用明细", atcConfig));


        List<AddOrderItemModel> payConfig = new ArrayList<>();

        // Settlement rows are inserted at indices 0 to 4, and receipt_copies is appended last at
        // index 5.
        payConfig.add(0, settlement_type = new AddOrderItemModel(true, "settlement_type", "结算方式",
                "现付", "", view -> {
            if (!StringUtils.isEmpty(settlement_type.getKey_value()))
                BottomDialogUtil.check(settlementTypeModel, settlement_type.getKey_value());
            BottomDialogUtil.showBottomDialog(context, settlementTypeModel, new BottomDialogUtil.CallBack() {
                @Override
                public void checkedId(String itemId, String title, BottomSheetDialog dialog) {
                    settlement_type.setContent(title);
                    settlement_type.setKey_value(itemId);
                    orderInfoAdapter.notifyDataSetChanged();
                }
            });

        }, true));
        // Settlement defaults to the first option of settlementTypeModel until a picker choice or
        // a prefilled order replaces it.
        settlement_type.setContent(settlementTypeModel.getModels().get(0).getName());
        settlement_type.setKey_value(settlementTypeModel.getModels().get(0).getId());

        payConfig.add(1, substitute_money = new AddOrderItemModel(false, "substitute_money", "代收货款",
                "", "请输入费用", null, true).appendEditInputTypeMoney(999999, 2));

        // The handler dialog is seeded with the current content of both rows and returns both
        // values at once. title becomes the name and itemId the phone, each written to the content
        // and key_value of its row.
        payConfig.add(2, handler_name = new AddOrderItemModel(false, "handler_name", "经办人",
                "", "请输入经办人", new View.OnClickListener() {//经办人联系方式
            @Override
            public void onClick(View view) {
                BottomDialogUtil.showHandlerNameDialog(context, handler_name.getContent(), handler_mobile.getContent(), new BottomDialogUtil.CallBack() {
                    @Override
                    public void checkedId(String itemId, String title, BottomSheetDialog dialog) {
                        handler_name.setContent(title);
                        handler_name.setKey_value(title);
                        handler_mobile.setContent(itemId);
                        handler_mobile.setKey_value(itemId);
                        orderInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, true).appendEditInputTypeAll(20));

        payConfig.add(3, handler_mobile = new AddOrderItemModel(false, "handler_mobile",
                "经办人电话", "", "请输入经办人电话", null, true).appendEditInputTypePhone());

        payConfig.add(4,
                receipt_require = new AddOrderItemModel(false, "receipt_require", "回单要求", "请选择回单要求", "", view -> {
                    if (!StringUtils.isEmpty(receipt_require.getKey_value())) {
                        BottomDialogUtil.check(backRequireTypeModel, receipt_require.getKey_value());
                    }
                    BottomDialogUtil.showBottomDialog(context, backRequireTypeModel, new BottomDialogUtil.CallBack() {
                        @Override
                        public void checkedId(String itemId, String title, BottomSheetDialog dialog) {

                            // An empty itemId means the selection was cleared, so the placeholder
                            // text is shown instead of an option title; take_type below uses the
                            // same rule.
                            if ("".equals(itemId)) {
                                title = "请选择回单要求";
                            }
                            receipt_require.setContent(title);
                            receipt_require.setKey_value(itemId);
                            orderInfoAdapter.notifyDataSetChanged();

                            // 回单要求为空或为 1 时回单份数不可编辑，其余均可编辑
                            if (StringUtils.isEmpty(itemId) || itemId.equals("1")) {
                                receipt_copies.setContent("");
                                receipt_copies.setKey_value("");
                                receipt_copies.setEnable(false);
                            } else receipt_copies.setEnable(true);
                            orderInfoAdapter.notifyDataSetChanged();

                        }
                    });
                }, true));

        receipt_copies =
                new AddOrderItemModel(false, "receipt_copies", "回单份数",
                        "", "请输入回单份数", null, true).appendEditInputTypeNumber(3, 999);

        // 回单份数默认不可编辑
        receipt_copies.setContent("");
        receipt_copies.setKey_value("");
        receipt_copies.setEnable(false);
        payConfig.add(receipt_copies);

        addOrderModels.add(new AddOrderModel("结算明细", payConfig));

        List<AddOrderItemModel> otherInfo = new ArrayList<>();

        otherInfo.add(take_type = new AddOrderItemModel(false, "take_type", "提送类型", "请选择提送类型", "", view -> {
            if (!StringUtils.isEmpty(take_type.getKey_value()))
                BottomDialogUtil.check(sendTypeModel, take_type.getKey_value());
            BottomDialogUtil.showBottomDialog(context, sendTypeModel, new BottomDialogUtil.CallBack() {
                @Override
                public void checkedId(String itemId, String title, BottomSheetDialog dialog) {
                    if ("".equals(itemId)) {
                        title = "请选择提送类型";
                    }
                    take_type.setContent(title);
                    take_type.setKey_value(itemId);
                    orderInfoAdapter.notifyDataSetChanged();
                    LogUtils.e("Data is " + addOrderModels);
                }
            });
        }, true));

        // The remark editor receives the current remark from otherInfo.get(1), which is this same
        // row, and replies under RESULT_REMARK.
        otherInfo.add(remark = new AddOrderItemModel(false, "remark", "备注",
                "请输入订单备注", "", view -> startActivityForResult(new Intent(context
                , RemarkActivity.class).putExtra("title", "订单备注")
                .putExtra("extra_remark", otherInfo.get(1).getKey_value()), RESULT_REMARK), true));


        addOrderModels.add(new AddOrderModel("其他信息", otherInfo));


        // Every possible segment row is created before the type row so that generateFenduan can
        // pick among them. This call also starts the address request that prefills the receiver
        // rows.
        generateAllFenDuan(true);

        // Choosing a segment type rebuilds the section from scratch for that type. It then scrolls
        // to the end so the new rows come into view.
        fenduan.add(fenduanSegmentType1 = new AddOrderItemModel(false, "type", "分段类型",
                "请选择分段类型", "", view -> {
            if (!StringUtils.isEmpty(fenduanSegmentType1.getKey_value()))
                BottomDialogUtil.check(fenduanTypeModel, fenduanSegmentType1.getKey_value());

            BottomDialogUtil.showBottomDialog(context, fenduanTypeModel, new BottomDialogUtil.CallBack() {
                @Override
                public void checkedId(String itemId, String title, BottomSheetDialog dialog) {

                    if (StringUtils.isEmpty(itemId)) {
                        title = "请选择分段类型";
                    }

                    fenduanSegmentType1.setContent(title);
                    fenduanSegmentType1.setKey_value(itemId);
                    fenduan.clear();
                    generateFenduan(itemId);
                    orderInfoAdapter.notifyDataSetChanged();

                    // Posting defers the scroll until the recycler has handled the data change.
                    orderAddRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            orderAddRecycler.smoothScrollToPosition(orderInfoAdapter.getItemCount());
                        }
                    });

                    LogUtils.e("Data is " + addOrderModels);
                }
            });
        }, true));

        // At this point fenduan holds only the type row; the other rows are added once a type is
        // chosen or restored.
        addOrderModels.add(fenduanModel = new AddOrderModel("运输分段", fenduan));


        // Restored values are copied by position (section i, row j). The rows in 运输分段 depend on
        // the segment type (row 0) and on the carrier or receiver (row 1), so that section is
        // rebuilt as those rows are copied and then has the saved shape.
        if (isSaveState) {
            LogUtils.e("restoreAddOrderModels  --" + restoreAddOrderModels.size());
            for (int i = 0; i < restoreAddOrderModels.size(); i++) {
                for (int j = 0; j < restoreAddOrderModels.get(i).getAddOrderItemModels().size(); j++) {
                    AddOrderItemModel addOrderItemModel = restoreAddOrderModels.get(i).getAddOrderItemModels().get(j);
                    AddOrderItemModel addOrderItemModel1 = addOrderModels.get(i).getAddOrderItemModels().get(j);
                    addOrderItemModel1.setKey_value(addOrderItemModel.getKey_value());
                    addOrderItemModel1.setContent(addOrderItemModel.getContent());
                    addOrderItemModel1.setKey(addOrderItemModel.getKey());
                    addOrderItemModel1.setEnable(addOrderItemModel.isEnable());
                    addOrderItemModel1.setTitle(addOrderItemModel.getTitle());
                    addOrderItemModel1.setHint(addOrderItemModel.getHint());
                    addOrderItemModel1.setOthers(addOrderItemModel.getOthers());
                    // The segment rows follow the type (row 0) and the carrier or receiver (row 1),
                    // so the section is rebuilt after those rows are copied.
                    if (addOrderModels.get(i) == fenduanModel && j < 2) {
                        generateFenduan(StringUtils.isEmpty(fenduanSegmentType1.getKey_value()) ? "" : fenduanSegmentType1.getKey_value());
                    }
                }
            }
        }

        // The adapter is attached only after all sections and any restored values are in place;
        // fromEdit is always true here.
        orderAddRecycler.setAdapter(orderInfoAdapter = new MyOrderInfoAdapter(addOrderModels, true));


        // from must be non-null here. The prefill modes copy from orderModel. A new order sets
        // both time rows to the current moment, with Unix seconds in key_value and "yyyy-MM-dd
        // HH:mm" text in content.
        if (from.equals("edit") || from.equals("copy") || from.equals("quick")) {
            try {
                setUpCopyDatas();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getCenter_txt().setText("客户托运单");


            long nowTime = System.currentTimeMillis() / 1000;
            String formatTime = StringUtils.FormatTime(nowTime, "yyyy-MM-dd HH:mm");

            take_time.setKey_value(nowTime + "");
            take_time.setContent(formatTime);
            begin_time.setKey_value(nowTime + "");
            begin_time.setContent(formatTime);
        }
    }

    AddOrderItemModel receive_name_1, receive_mobile_1, receive_address_1;

    AddOrderItemModel carrierName_2, siteName_2, contacter_2, contacterMobile_2, contactorAddress_2;


    /**
     * Creates, once per form, every row that any segment type can show, and requests the company's
     * own address to prefill them. The enable flag is applied only to the driver freight row.
     */
    private void generateAllFenDuan(boolean enable) {
        businessType = new AddOrderItemModel(false, "business_type",
                "业务类型", "请选择业务类型", "", view -> {
            if (!StringUtils.isEmpty(businessType.getKey_value()))
                BottomDialogUtil.check(businessTypeModel, businessType.getKey_value());
            BottomDialogUtil.showBottomDialog(context, businessTypeModel, new BottomDialogUtil.CallBack() {
                @Override
                public void checkedId(String itemId, String title, BottomSheetDialog dialog) {
                    businessType.setContent(title);
                    businessType.setKey_value(itemId);
                    orderInfoAdapter.notifyDataSetChanged();
                }
            });
        }, true);

        String moneyHint = "应付司机运费";
        driverMoney = new AddOrderItemModel(false, "driver_freight", moneyHint,
                "", "请输入" + moneyHint, null, enable).appendEditInputTypeMoney();


        // Type 1 rows are filled only from the address response, not from a chooser.
        receive_name_1 = new AddOrderItemModel("收货人", "请完善收货人信息");
        receive_mobile_1 = new AddOrderItemModel("机构电话", "请完善收货人信息");
        receive_address_1 = new AddOrderItemModel("收货地址", "请完善收货人信息");


        // The carrier chooser opens with an empty o_id. The site chooser passes the chosen
        // carrier's id as o_id.
        carrierName_2 = new AddOrderItemModel(true, "carrier_id", "承运商", "请选择承运商", "", v -> {

            Intent intent = new Intent(context, CarrierOrganizationsActivity.class);
            intent.putExtra("o_id", "");
            startActivityForResult(intent, RESULT_CARRIER_NAME);

        }, true);
        siteName_2 = new AddOrderItemModel(true, "site_id", "站点", "请选择站点", "", v -> {

            Intent intent = new Intent(context, CarrierOrganizationsActivity.class);
            intent.putExtra("o_id", carrierName_2.getKey_value());
            startActivityForResult(intent, RESULT_CARRIER_SITE);
        }, true);
        contacter_2 = new AddOrderItemModel("联系人", "请输入联系人");
        contacterMobile_2 = new AddOrderItemModel("联系方式", "请先完善联系方式");
        contactorAddress_2 = new AddOrderItemModel("收货地址", "请先完善收货地址");


        // The segment receiver defaults to the company returned by the address request. It can be
        // replaced through the organization chooser under RESULT_INNER_SEG_ORGAN.
        shouhuofang_3 = new AddOrderItemModel(true, "org_id", "收货方", "请选择组织机构", "", v -> {


            Intent intentd = new Intent(context, ChooseOrganizationsActivity.class);

            startActivityForResult(intentd, RESULT_INNER_SEG_ORGAN);
        }, true);
        fenduanOrganTel_3 = new AddOrderItemModel("机构电话", "请先完善机构电话");
        fenduanAddress_3 = new AddOrderItemModel("收货地址", "请先完善收货地址");


        // Prefills the receiver rows for types 1, 3 and 6 from the company record. If a type has
        // already been chosen, typeId is non-null and the section is rebuilt, so the known
        // receiver id now brings in the phone and address rows for types 3 and 6. Any exception
        // while reading the response finishes the activity.
        OkGo.<SegmentAddressModel>post("https://api.freight.example/api/V1_0_6_3/LoginPublicApi/getAddress").execute(new AesCallBack<SegmentAddressModel>(context, false, false) {
            @Override
            public void onSuccess(Response<SegmentAddressModel> response) {
                super.onSuccess(response);

                try {

                    SegmentAddressModel userAddressModel = response.body();

                    receive_name_1.setContent(userAddressModel.getCompany().getName());
                    receive_mobile_1.setContent(userAddressModel.getCompany().getTel());
                    receive_address_1.setContent(userAddressModel.getCompany().getAddress());


                    shouhuofang_3.setContent(userAddressModel.getCompany().getName());
                    shouhuofang_3.setKey_value(userAddressModel.getCompany().getId());
                    fenduanOrganTel_3.setContent(userAddressModel.getCompany().getTel());
                    fenduanAddress_3.setContent(userAddressModel.getCompany().getAddress());

                    if (typeId != null) generateFenduan(typeId);
                    orderInfoAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    finish();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Last type passed to generateFenduan. It is null until the first call, which is why the
     * address callback checks it. onActivityResult reuses it to rebuild after a chooser returns.
     */
    String typeId;

    /**
     * Refills fenduan with the type row followed by the rows of the given type. The empty type and
     * unknown types get only the type row. Rows that need a prior choice are added only once that
     * choice's key_value is non-empty: site and contacts for type 2, phone and address for types 3
     * and 6. Type 2 with no carrier yields 4 rows (type, carrier, business type, driver freight),
     * and 8 with a carrier.
     */
    final void generateFenduan(String type) {
        fenduan.clear();
        fenduan.add(fenduanSegmentType1);
        // typeId is recorded before the switch. type must be non-null, since switching on a null
        // String throws NullPointerException.
        typeId = type;
        // 按分段类型组装分段项
        switch (type) {
//            默认无分段
            case "":
                break;
            case "1":
                fenduan.add(receive_name_1);
                fenduan.add(receive_mobile_1);
                fenduan.add(receive_address_1);
                fenduan.add(businessType);
                fenduan.add(driverMoney);

                break;
            case "2":
                fenduan.add(carrierName_2);
                if (!StringUtils.isEmpty(carrierName_2.getKey_value())) {
                    fenduan.add(siteName_2);
                    fenduan.add(contacter_2);
                    fenduan.add(contacterMobile_2);
                    fenduan.add(contactorAddress_2);
                }
                fenduan.add(businessType);
                fenduan.add(driverMoney);

                break;
            case "3":
                fenduan.add(shouhuofang_3);
                if (!StringUtils.isEmpty(shouhuofang_3.getKey_value())) {
                    fenduan.add(fenduanOrganTel_3);
                    fenduan.add(fenduanAddress_3);
                }

                fenduan.add(businessType);
                fenduan.add(driverMoney);
                break;
            case "4":
                // Types 4 and 5 show one explanatory row built from a single string instead of
                // receiver fields; type 5 has only this row, with no business type or driver
                // freight.
                fenduan.add(new AddOrderItemModel("收发货人信息为订单对应的收发货人信息"));
                fenduan.add(businessType);
                fenduan.add(driverMoney);
                break;
            case "5":
                fenduan.add(new AddOrderItemModel("收发货人信息为订单对应的收发货人信息"));
                break;
            case "6":
                // Type 6 reuses the type 3 receiver rows but, like type 5, adds no business type
                // or driver freight.
                fenduan.add(shouhuofang_3);
                if (!StringUtils.isEmpty(shouhuofang_3.getKey_value())) {
                    fenduan.add(fenduanOrganTel_3);
                    fenduan.add(fenduanAddress_3);
                }

                break;
        }
        // Empty content on rows whose getType() is 0 is replaced by "暂无". A site with no manager,
        // for instance, shows that text in the contact row. The change is made on the shared row
        // objects, so it persists.
        for (int i = 0; i < fenduan.size(); i++) {
            if (StringUtils.isEmpty(fenduan.get(i).getContent()) && fenduan.get(i).getType() == 0)
                fenduan.get(i).setContent("暂无");
        }
    }

    private MyOrderModel orderModel;
    private IndexAddressView addressView;
    /**
     * Empty except in edit mode, where it holds the order id and switches checkData to the edit
     * endpoint.
     */
    private String order_id = "";

    /**
     * Copies the passed MyOrderModel into the rows, adds the address header, and sets the title,
     * button text and editability for the mode. It runs after the adapter is attached and ends
     * with one notifyDataSetChanged. An exception stops the copy where it occurs, and the caller
     * prints it.
     */
    private void setUpCopyDatas() throws Exception {
        boolean enable = true;
        int order_status = orderModel.getOrder_status();

        if (from.equals("copy")) {
            getCenter_txt().setText("客户托运单");
            enable = true;
        } else if (from.equals("edit")) {
            getCenter_txt().setText("客户托运单编辑");
            btnAddOrder.setText("保存修改");
            // An edited order stays fully editable only in status 10, which is also the only edit
            // status that keeps the segment section.
            enable = order_status == 10;

            order_id = orderModel.getId();
            order_code.setContent(orderModel.getOrder_code());
            order_code.setKey_value(orderModel.getOrder_code());


            // The segment section is the last one, so removing it leaves the other indices
            // unchanged; the fee-section lookup at index 2 below still holds.
            switch (order_status) {
                case 10:
                    break;
                case 20:
                    addOrderModels.remove(fenduanModel);
                    begin_time.setEnable(false);
                    take_time.setEnable(false);

                    goods.put("from", "details");
                    break;
                case 30:
                    addOrderModels.remove(fenduanModel);

                    begin_time.setEnable(false);
                    take_time.setEnable(false);

                    goods.put("from", "details");
                    break;
                default:
                    addOrderModels.remove(fenduanModel);
                    break;
            }
        } else if (from.equals("quick")) {
            getCenter_txt().setText("客户托运单");

            enable = true;

        }


        // The address header receives the first two entries of the order's address list, so that
        // list needs at least two entries. Its enable flag follows the mode computed above.
        addressView = new IndexAddressView(context);

        addressView.setUserInfoModel(orderModel.getAddress().get(0),
                orderModel.getAddress().get(1));

        // In quick mode, a geocoding result that carries a check mode overrides the settlement
        // type, with "0" mapped to "1" as in the prefill below. The picker's checked option
        // follows.
        addressView.setActivity(this, enable, (latLng, regeocodeResult) -> {
            if ("quick".equals(from) && !StringUtils.isEmpty(regeocodeResult.getCheck_mode())) {
                orderModel.setSettlement_type(regeocodeResult.getCheck_mode());

                if (orderModel.getSettlement_type().equals("0")) {
                    orderModel.setSettlement_type("1");
                }
                settlement_type.setContent(BottomDialogUtil.getModelName(settlementTypeModel, orderModel.getSettlement_type()));
                settlement_type.setKey_value(orderModel.getSettlement_type());
                BottomDialogUtil.check(settlementTypeModel, orderModel.getSettlement_type());

                orderInfoAdapter.notifyDataSetChanged();
            }
        });
        orderInfoAdapter.addHeaderView(addressView);

        if (!StringUtils.isEmpty(orderModel.getCustomer_code())) {
            customer_code.setKey_value(orderModel.getCustomer_code());
            customer_code.setContent(orderModel.getCustomer_code());
        }
        if (!StringUtils.isEmpty(orderModel.getOrganization_name())) {
            organization_id.setKey_value(orderModel.getOrganization_id());
            organization_id.setContent(orderModel.getOrganization_name());
        }

        // In edit mode the begin time is parsed with no emptiness check, so an empty or
        // non-numeric value makes Long.parseLong throw and ends the copy here. The other modes
        // copy it only when present.
        if (from.equals("edit")) {
            begin_time.setKey_value(orderModel.getBegin_time() + "");
            begin_time.setContent(StringUtils.FormatTime(Long.parseLong(orderModel.getBegin_time()), "yyyy-MM-dd HH:mm"));
        } else if (!StringUtils.isEmpty(orderModel.getBegin_time())) {
            begin_time.setKey_value(orderModel.getBegin_time() + "");
            begin_time.setContent(StringUtils.FormatTime(Long.parseLong(orderModel.getBegin_time()), "yyyy-MM-dd HH:mm"));
        }


        // Take time is copied only when present, in every mode. The stored value is Unix seconds,
        // and the content is its formatted text.
        if (from.equals("edit")) {
            if (!StringUtils.isEmpty(orderModel.getTake_time())) {
                take_time.setKey_value(orderModel.getTake_time());
                take_time.setContent(StringUtils.FormatTime(Long.parseLong(orderModel.getTake_time()), "yyyy-MM-dd HH:mm"));
            }
        } else {
            if (!StringUtils.isEmpty(orderModel.getTake_time())) {
                take_time.setKey_value(orderModel.getTake_time());
                take_time.setContent(StringUtils.FormatTime(Long.parseLong(orderModel.getTake_time()), "yyyy-MM-dd HH:mm"));
            }
        }

        // A non-empty goods list gives the row a count label, the count under "color-size" in its
        // others map, and the list as JSON in key_value. This matches what the RESULT_GOODS_SHEET
        // branch writes back.
        if (orderModel.getGoods().size() != 0) {
            goods.setContent("共有" + orderModel.getGoods().size() + "条货物");
            goods.appendOthers("color-size", orderModel.getGoods().size());
            goods.setKey_value(new Gson().toJson(orderModel.getGoods()));
        }
        if (!StringUtils.isEmpty(orderModel.getMoney())) {
            money.setContent(orderModel.getMoney());
            money.setKey_value(orderModel.getMoney());
        }


        // Index 0 of the fee section is the money row, so fee rows start at 1. Each row is looked
        // up by its key: a freight definition with number 3 reads the custom_freight entry conf_3.
        for (int i = 1; i < addOrderModels.get(2).getAddOrderItemModels().size(); i++) {
            AddOrderItemModel addOrderItemModel = addOrderModels.get(2).getAddOrderItemModels().get(i);
            addOrderItemModel.setContent(orderModel.getCustom_freight().get(addOrderItemModel.getKey()));
            addOrderItemModel.setKey_value(orderModel.getCustom_freight().get(addOrderItemModel.getKey()));
        }

        // A stored settlement type of "0" is shown and sent as "1".
        if (!StringUtils.isEmpty(orderModel.getSettlement_type())) {
            if (orderModel.getSettlement_type().equals("0")) {
                orderModel.setSettlement_type("1");
            }
            settlement_type.setContent(BottomDialogUtil.getModelName(settlementTypeModel, orderModel.getSettlement_type()));
            settlement_type.setKey_value(orderModel.getSettlement_type());
            BottomDialogUtil.check(settlementTypeModel, orderModel.getSettlement_type());
        }
        if (!StringUtils.isEmpty(orderModel.getSubstitute_money())) {
            substitute_money.setContent(orderModel.getSubstitute_money());
            substitute_money.setKey_value(orderModel.getSubstitute_money());
        }
        if (!StringUtils.isEmpty(orderModel.getHandler_name())) {
            handler_name.setContent(orderModel.getHandler_name());
            handler_name.setKey_value(orderModel.getHandler_name());
        }
        if (!StringUtils.isEmpty(orderModel.getHandler_mobile())) {
            handler_mobile.setContent(orderModel.getHandler_mobile());
            handler_mobile.setKey_value(orderModel.getHandler_mobile());
        }
        if (!StringUtils.isEmpty(orderModel.getReceipt_require())) {

            receipt_require.setContent(BottomDialogUtil.getModelName(backRequireTypeModel, orderModel.getReceipt_require()));
            receipt_require.setKey_value(orderModel.getReceipt_require());
            BottomDialogUtil.check(backRequireTypeModel, orderModel.getReceipt_require());
        }
        // 回单份数
        if (!StringUtils.isEmpty(orderModel.getReceipt_copies())) {
            receipt_copies.setContent(orderModel.getReceipt_copies());
            receipt_copies.setKey_value(orderModel.getReceipt_copies());
        }
        // 回单要求为 1 或为空时回单份数不可编辑
        if ((Objects.equals(orderModel.getReceipt_require(), "1")) || (StringUtils.isEmpty(orderModel.getReceipt_require()))) {
            receipt_copies.setContent("");
            receipt_copies.setKey_value("");
            receipt_copies.setEnable(false);
        } else receipt_copies.setEnable(true);

        if (!StringUtils.isEmpty(orderModel.getTake_type())) {

            take_type.setContent(BottomDialogUtil.getModelName(sendTypeModel, orderModel.getTake_type()));
            take_type.setKey_value(orderModel.getTake_type());
            BottomDialogUtil.check(sendTypeModel, orderModel.getTake_type());

        }
        if (!StringUtils.isEmpty(orderModel.getRemark())) {
            remark.setContent(orderModel.getRemark());
            remark.setKey_value(orderModel.getRemark());
        }

        orderInfoAdapter.notifyDataSetChanged();
    }


    /**
     * Handles only RESULT_OK returns. The address header sees each such result first, and then the
     * request code selects which rows to update. Any exception, such as one from a null data
     * intent, is printed and leaves the rows as they were at that point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            try {
                if (addressView != null)
                    addressView.onActivityResult(requestCode, resultCode, data);
                if (requestCode == RESULT_ORGAN) {
                    String name = data.getStringExtra("name");
                    String id = data.getStringExtra("id");

                    organization_id.setContent(name);
                    organization_id.setKey_value(id);
                    orderInfoAdapter.notifyDataSetChanged();
                }
                if (requestCode == RESULT_INNER_SEG_ORGAN) {

                    // The organization chooser returns the whole organization as "item", used for
                    // phone and address, plus name and id. The section is then rebuilt for the
                    // current type, so the phone and address rows appear once an id is set.
                    OrganModel typeModel = (OrganModel) data.getSerializableExtra("item");
                    String name = data.getStringExtra("name");
                    String id = data.getStringExtra("id");

                    shouhuofang_3.setContent(name);
                    shouhuofang_3.setKey_value(id);
                    fenduanOrganTel_3.setContent(typeModel.getCompany_tel());
                    fenduanAddress_3.setContent(typeModel.getCompany_address());

                    generateFenduan(typeId);
                    orderInfoAdapter.notifyDataSetChanged();

                }
                if (requestCode == RESULT_CARRIER_NAME) {
                    // The carrier chooser returns both the carrier and one of its sites, so all
                    // type 2 rows are filled at once. The rebuild then adds the site and contact
                    // rows because carrierName_2 now has a key_value.
                    SegmentAddressModel.CarrierBean carrierBean = (SegmentAddressModel.CarrierBean) data.getSerializableExtra("org");
                    SegmentAddressModel.CarrierBean.SitesBean site = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");


                    carrierName_2.setContent(carrierBean.getName());
                    carrierName_2.setKey_value(carrierBean.getId());

                    siteName_2.setContent(site.getName());
                    siteName_2.setKey_value(site.getId());
                    contacter_2.setContent(site.getManager());
                    contacterMobile_2.setContent(site.getTel());
                    contactorAddress_2.setContent(site.getAddress());

                    generateFenduan(typeId);
                    orderInfoAdapter.notifyDataSetChanged();

                }
                // Choosing another site keeps the carrier and replaces only the site and contact
                // rows.
                if (requestCode == RESULT_CARRIER_SITE) {
                    SegmentAddressModel.CarrierBean.SitesBean site = (SegmentAddressModel.CarrierBean.SitesBean) data.getSerializableExtra("site");

                    siteName_2.setContent(site.getName());
                    siteName_2.setKey_value(site.getId());
                    contacter_2.setContent(site.getManager());
                    contacterMobile_2.setContent(site.getTel());
                    contactorAddress_2.setContent(site.getAddress());

                    generateFenduan(typeId);
                    orderInfoAdapter.notifyDataSetChanged();

                }
                if (requestCode == RESULT_REMARK) {
                    String remarkStr = data.getStringExtra("extra_remark");
                    // An empty result and the placeholder text itself both clear the sent remark
                    // and restore the placeholder.
                    if (TextUtils.isEmpty(remarkStr) || remarkStr.equals("请输入订单备注")) {
                        remark.setKey_value("");
                        remark.setContent("请输入订单备注");
                    } else {
                        remark.setKey_value(remarkStr);
                        remark.setContent(remarkStr);
                    }

                    orderInfoAdapter.notifyDataSetChanged();
                }
                if (requestCode == RESULT_GOODS_SHEET) {
                    // A missing data_size counts as 1, and key_value takes the returned goods JSON
                    // unchanged.
                    int size = data.getIntExtra("data_size", 1);
                    goods.setContent("共有" + size + "条货物");
                    goods.appendOthers("color-size", size);
                    goods.setKey_value(data.getStringExtra("data"));

                    orderInfoAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
