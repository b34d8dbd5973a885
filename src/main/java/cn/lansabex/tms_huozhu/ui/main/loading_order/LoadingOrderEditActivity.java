/*
 * Loads one existing loading order by id, shows it as grouped editable rows, and posts the edited
 * order back to the server. initView fetches the details; its success handler fills the address
 * models, creates the shared adapter and calls setUpData, which builds every row into
 * addOrderModels. Child screens return edits through onActivityResult, which updates the stored
 * row items and goodsWayBillInfos and then refreshes the adapter. setComputeMode recomputes how
 * the driver freight relates to the waybill freights whenever the mode, the total or the waybill
 * list changes. Saving first asks the server whether the two endpoints are far enough apart, and
 * only then sends the edit.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import cn.lansabex.tms_huozhu.model.CarrierModel;
import cn.lansabex.tms_huozhu.model.DistanceModel;
import cn.lansabex.tms_huozhu.model.FreightModel;
import cn.lansabex.tms_huozhu.model.UserAddressModel;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseAddressActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderChooseTypeActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil;
import cn.lansabex.tms_huozhu.view.MyBaseOrderButtons;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps references to its row items as fields so that click handlers, result handlers and
 * commitData can change or read them after setUpData has created them.
 */
public class LoadingOrderEditActivity extends BaseActivity {

    /**
     * The list that shows every section of addOrderModels through myOrderInfoAdapter.
     */
    @BindView(R.id.transRecycler)
    RecyclerView orderAddRecycler;

    @BindView(R.id.btnEditOrder)
    Button btnEditOrder;

    /**
     * Sections that back the adapter; setUpData appends its sections here, so calling it twice
     * would show every section twice.
     */
    private final List<AddOrderModel> addOrderModels = new ArrayList<>();
    /**
     * Destination address, filled from the details and then replaced by the address chooser
     * result; commitData reads its adcode, lat and lng.
     */
    UserAddressModel endInfoModel = new UserAddressModel();
    /**
     * Departure address, kept the same way as endInfoModel; the two are passed to the chooser as
     * "data" and "data_other" so each screen also sees the other endpoint.
     */
    UserAddressModel startInfoModel = new UserAddressModel();
    /**
     * Working waybill list; setComputeMode rewrites each bean's freight in place, and format
     * serializes it when saving.
     */
    ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean> goodsWayBillInfos = new ArrayList<>();
    /**
     * Extra fee rows built from the freight config response; each row's key and content are sent
     * as "no" and "value" in driver_freight_custom.
     */
    List<AddOrderItemModel> driverFreightCustom = new ArrayList<>();


    /**
     * Request code for the waybill detail screen; the address screens use the literal codes 110
     * and 111 instead.
     */
    private static final int RESULT_GOODS_SHEET = 127;
    private static final int RESULT_CARRIER = 128;

    /**
     * Row items created in setUpData; commitData, the keyboard listener and onActivityResult read
     * and change them only after that.
     */
    private AddOrderItemModel startAddOrderItemModel, endAddOrderItemModel, goods, carrier, departureTime, compute_mode, driver_freight;
    /**
     * Loading order id read from the launch intent and sent with both the details request and the
     * edit request.
     */
    String cargo_loading_id;
    /**
     * Set only by the carrier screen result; commitData uses it to pick the wording of the success
     * toast.
     */
    String assign_type;
    /**
     * Starts as the server's loading type and is replaced by the carrier screen result; type "1"
     * limits the order to 10 waybills.
     */
    private String cargo_loading_type;

    /**
     * Server details for the order, read by setUpData and by the extras passed to child screens.
     */
    MyLoadingOrderDetailsModel detailsModel;

    /**
     * initView reads these keys as literal strings rather than through the constants.
     */
    public static final String EXTRA_CODE = "loading_code";
    public static final String EXTRA_TYPE = "loading_type";


    /**
     * Created in the details success handler; row callbacks call notifyDataSetChanged on it after
     * changing row items.
     */
    OrderAddActivity.MyOrderInfoAdapter myOrderInfoAdapter;

    /**
     * Options for the compute mode bottom dialog; BottomDialogUtil.check marks the chosen key so
     * that the dialog shows it as selected.
     */
    BottomDialogUtil.CheckModel computeModel = BottomDialogUtil.MoneyComputeType();

    // 0: 汇总各运单运费; 1: 按运单数均分; 2: 按重量分摊
    public static void setComputeMode(String compute_mode, AddOrderItemModel driver_freight, List<MyLoadingOrderDetailsModel.WaybillInfoBean> goods) {

        // Mode "0" sums the freight of every waybill into the driver freight and locks that field;
        // for example "10.50" and "20" give 30.50, which is shown as "30.5". Codes other than "0",
        // "1" and "2" change nothing.
        if ("0".equals(compute_mode)) {
            BigDecimal totalMoney = BigDecimal.ZERO;
            for (int i = 0; i < goods.size(); i++) {
                totalMoney = totalMoney.add(new BigDecimal(goods.get(i).getFreight()));
            }
            driver_freight.setContent(totalMoney.stripTrailingZeros().toPlainString());
            driver_freight.setEnable(false);
        } else if (compute_mode.equals("1")) {
            // In modes "1" and "2" the user types the total, so the field is enabled; with no
            // waybills or an empty total nothing is split.
            driver_freight.setEnable(true);
            if (goods.size() == 0 || StringUtils.isEmpty(driver_freight.getContent()))
                return;
            // The total is first rounded half-up to cents, so "100.005" becomes 100.01 before it
            // is split.
            BigDecimal totalMoney = new BigDecimal(driver_freight.getContent())
                    .setScale(2, RoundingMode.HALF_UP);
            BigDecimal goodsSize = new BigDecimal(goods.size());
            // Each share is rounded down to cents and the last waybill takes the remainder, so the
            // shares always add back to the total: 100.00 over 3 waybills gives 33.33 and 33.33,
            // then 100.00 − 2 × 33.33 = 33.34.
            String per = totalMoney.divide(goodsSize, 2, RoundingMode.DOWN)
                    .toPlainString();
            BigDecimal lastPer = totalMoney
                    .subtract(goodsSize.subtract(BigDecimal.ONE).multiply(new BigDecimal(per)))
                    .setScale(2, RoundingMode.HALF_UP);
            for (int i = 0; i < goods.size(); i++) {
                if (i == goods.size() - 1) {
                    goods.get(i).setFreight(lastPer.toPlainString());
                } else
                    goods.get(i).setFreight(per);
            }

        } else if (compute_mode.equals("2")) {
            // Mode "2" splits the typed total in proportion to each waybill's goods_weight.
            driver_freight.setEnable(true);
            if (goods.size() == 0 || StringUtils.isEmpty(driver_freight.getContent()))
                return;

            // Unlike mode "1", the total is not rounded to cents before the split.
            BigDecimal totalMoney = new BigDecimal(driver_freight.getContent());
            // 货物总重量
            BigDecimal totalWeight = BigDecimal.ZERO;
            // The weights are summed and kept at 8 decimals, which also fixes the scale of the
            // per-weight rate below.
            for (int i = 0; i < goods.size(); i++) {
                totalWeight = totalWeight.add(new BigDecimal(goods.get(i).getGoods_weight()))
                        .setScale(8, RoundingMode.HALF_UP);
            }
            // 每单位重量的运费
            BigDecimal perDouble = totalMoney.divide(totalWeight, 8, RoundingMode.DOWN);
            // Running sum of the shares already given out, used to work out the last waybill's
            // share.
            BigDecimal checkTotal = BigDecimal.ZERO;
            int max = goods.size() - 1;
            // Every waybill except the last gets rate × weight rounded down to cents. For example,
            // 10 split over weights 1, 1 and 1 gives a rate of 3.33333333, shares of 3.33 and
            // 3.33, and a last share of 10 − 6.66 = 3.34.
            for (int i = 0; i < max; i++) {
                BigDecimal t = perDouble
                        .multiply(new BigDecimal(goods.get(i).getGoods_weight())
                                .setScale(8, RoundingMode.HALF_UP))
                        .setScale(2, RoundingMode.DOWN);
                checkTotal = checkTotal.add(t);
                goods.get(i).setFreight(t.toPlainString());
            }
            // Giving the remainder to the last waybill makes the shares add up exactly to the
            // typed total.
            BigDecimal last = totalMoney.subtract(checkTotal)
                    .setScale(2, RoundingMode.HALF_UP);
            goods.get(max).setFreight(last.toPlainString());
        }
    }


    @Override
    public int getResId() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_trans_order_edit;
    }


    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; all requests are made directly from this activity.
        return null;
    }


    @Override
    public void initView() {

        // The same key as EXTRA_CODE; the id is needed by both the details request and the edit
        // request.
        cargo_loading_id = getIntent().getStringExtra("loading_code");
        getIntent().getStringExtra("loading_type");
        getCenter_txt().setText("配载编辑");
        // Fetches the order details. A progress indicator is shown from onStart to onFinish, and a
        // failed request closes the screen because there is nothing to edit.
        OkGo.<MyLoadingOrderDetailsModel>post("https://api.freight-app.example/api/V1_0_6_3/cargoLoadingDetails").params("cargo_loading_id", cargo_loading_id).execute(new AesCallBack<MyLoadingOrderDetailsModel>(context, false) {

            @Override
            public void onStart(Request<MyLoadingOrderDetailsModel, ? extends Request> request) {
                super.onStart(request);
                onProgressStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<MyLoadingOrderDetailsModel> response) {
                super.onSuccess(response);

                detailsModel = response.body();

                // Copies the saved departure and destination into the address models with status
                // "0"; the chooser gets these models, and commitData validates and sends their
                // fields.
                startInfoModel.setAddress(detailsModel.getDeparture_place());
                startInfoModel.setLat(detailsModel.getDeparture_place_lat());
                startInfoModel.setLng(detailsModel.getDeparture_place_lng());
                startInfoModel.setAdcode(detailsModel.getDeparture_place_adcode());
                startInfoModel.setArea(detailsModel.getDeparture_place_area());
                startInfoModel.setStatus("0");
                endInfoModel.setAddress(detailsModel.getDestination());
                endInfoModel.setLat(detailsModel.getDestination_lat());
                endInfoModel.setLng(detailsModel.getDestination_lng());
                endInfoModel.setArea(detailsModel.getDestination_area());
                endInfoModel.setAdcode(detailsModel.getDestination_adcode());
                endInfoModel.setStatus("0");
                cargo_loading_type = detailsModel.getCargo_loading_type();
                // The adapter must exist before setUpData runs, because setUpData and its
                // callbacks call notifyDataSetChanged on it.
                orderAddRecycler.setAdapter(myOrderInfoAdapter = new OrderAddActivity.MyOrderInfoAdapter(addOrderModels, true, true));

                setUpData();

                // Fills the carrier row from the details; it must run after setUpData, which
                // creates the carrier item.
                FragmentLoadingBaseInfo.formatCarrierInfo(carrier, detailsModel);

            }

            @Override
            public void onError(Response<MyLoadingOrderDetailsModel> response) {
                super.onError(response);
                finish();
            }


        });
        // AntiShake.check returns true for a tap that comes too soon after the last one, and that
        // tap is ignored. Type "1" orders with more than 10 waybills are refused before any
        // request is made.
        btnEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(getActivity())) {
                    return;
                }
                if (cargo_loading_type.equals("1") && goodsWayBillInfos.size() > 10) {
                    ToastUtils.showShort(getActivity(), "配载单的运单数量最多为10条，无法操作");
                    return;
                }
                commitData();
            }
        });

        // When the keyboard closes, each row's sub_edit loses focus so that typed values are
        // applied, and then the freight split is recomputed from the new total. Rows without a
        // sub_edit view throw, and the catch skips them.
        SoftKeyBoardListener.setListener(contentVew, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

                for (int i = 0; i < myOrderInfoAdapter.getItemCount(); i++) {
                    try {
                        EditText sub_edit = (EditText) myOrderInfoAdapter.getViewByPosition(i, R.id.sub_edit);
                        sub_edit.clearFocus();

                    } catch (Exception e) {
                        // do nothing
                    }
                }
                // Recomputes the split with whatever mode and total the rows now hold, so a newly
                // typed driver freight is spread over the waybills.
                setComputeMode(compute_mode.getKey_value(), driver_freight, goodsWayBillInfos);

            }
        });

    }

    /**
     * Checks the departure time, then the departure adcode, then the destination adcode. The first
     * missing one shows a toast and stops the save.
     */
    private void commitData() {
        if (StringUtils.isEmpty(departureTime.getKey_value())) {
            ToastUtils.showShort(context, "请选择发车时间");
            return;
        }
        if (StringUtils.isEmpty(startInfoModel.getAdcode())) {
            ToastUtils.showShort(context, "请选择出发地");
            return;
        }

        if (StringUtils.isEmpty(endInfoModel.getAdcode())) {
            ToastUtils.showShort(context, "请选择目的地");
            return;
        }
        // Coordinates are sent as "lng,lat" strings, for example "116.4,39.9".
        String sendLngLat = startInfoModel.getLng() + "," + startInfoModel.getLat();
        String receiveLngLat = endInfoModel.getLng() + "," + endInfoModel.getLat();

        // The distance check must pass before the edit is sent. is_allow "1" continues with the
        // save; any other value shows a toast with the minimum distance from min_conf.
        OkGo.<DistanceModel>post("https://api.freight-app.example/api/V1_0_6_3/LoginPublicApi/allowSendReceive")
                .params("send", sendLngLat)
                .params("receive", receiveLngLat)
                .execute(new AesCallBack<DistanceModel>(context, false) {
                    @Override
                    public void onSuccess(Response<DistanceModel> response) {
                        super.onSuccess(response);
                        if (response.body().getIs_allow().equals("1")) {

                            // Serializes the extra fee rows as [{"no": key, "value": content}, …];
                            // if a put fails, an object without that field is still added.
                            JSONArray arr = new JSONArray();
                            for (int i = 0; i < driverFreightCustom.size(); i++) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("no", driverFreightCustom.get(i).getKey());
                                    object.put("value", driverFreightCustom.get(i).getContent());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                arr.put(object);
                            }
                            // Sends the whole edited order. The server distance is cut to a whole
                            // number by intValue, so "12.8" becomes 12. carriers_info carries the
                            // carrier row's key_value, which is the JSON of the chosen carriers.
                            OkGo.<Boolean>post("https://api.freight-app.example/api/V1_0_6_3/cargoLoadingEdit")
                                    .params("cargo_loading_id", cargo_loading_id)
                                    .params("departure_time", departureTime.getKey_value())
                                    .params("departure_place", startInfoModel.getAddress())
                                    .params("departure_place_lat", startInfoModel.getLat())
                                    .params("departure_place_lng", startInfoModel.getLng())
                                    .params("departure_place_adcode", startInfoModel.getAdcode())
                                    .params("departure_place_area", startInfoModel.getArea())
                                    .params("destination", endInfoModel.getAddress())
                                    .params("destination_lat", endInfoModel.getLat())
                                    .params("destination_lng", endInfoModel.getLng())
                                    .params("destination_adcode", endInfoModel.getAdcode())
                                    .params("destination_area", endInfoModel.getArea())
                                    .params("distance", (new BigDecimal(response.body().getDistance()).intValue()))
                                    .params("waybill_info", format(goodsWayBillInfos))
                                    .params("carriers_info", carrier.getKey_value())
                                    .params("driver_freight_compute_mode", compute_mode.getKey_value())
                                    .params("driver_freight", driver_freight.getContent())
                                    .params("driver_freight_custom", arr + "")
                                    .params("cargo_loading_type", cargo_loading_type)
                                    .execute(new AesCallBack<Boolean>(context, false) {
                                        @Override
                                        public void onStart(Request<Boolean, ? extends Request> request) {
                                            super.onStart(request);
                                            onProgressStart();
                                        }

                                        @Override
                                        public void onSuccess(Response<Boolean> response) {
                                            super.onSuccess(response);
                                            // A true body shows the toast about the 72-hour
                                            // acceptance window, worded for a consignor when
                                            // assign_type is "2" and for a driver otherwise. False
                                            // shows a plain saved toast. Both paths refresh the
                                            // detail screen with different flags and close this
                                            // screen.
                                            if (response.body()) {
                                                MyBaseOrderButtons.resetPositionDetailsRefresh(context, 1, 3);

                                                if ("2".equals(assign_type)) {
                                                    ToastUtils.showShort(context, "恭喜您保存并指派成功,如果委托人在72小时后未接单，系统会自动取消该配载单");
                                                } else {
                                                    ToastUtils.showShort(context, "恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单");
                                                }
                                                finish();
                                            } else {
                                                MyBaseOrderButtons.resetPositionDetailsRefresh(context, -1, 3);
                                                ToastUtils.showShort(context, "保存成功");
                                                finish();
                                            }

                                        }


                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            onProgressEnd();
                                        }
                                    });
                        } else {
                            // The distance check failed, so nothing is saved and the user stays on
                            // the form.
                            ToastUtils.showShort(getContext(), "发货地与收货地距离太近，最小距离为" + response.body().getMin_conf() + "km，请重新选择~");
                        }


                    }
                });
    }


    /**
     * Builds the waybill_info JSON text. A send_receive_distance that does not parse is sent as
     * given, so the waybill is still included.
     */
    private String format(ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean> list) {
        // Each waybill becomes one JSON object with the listed fields; freight holds the value
        // that setComputeMode last wrote.
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            MyLoadingOrderDetailsModel.WaybillInfoBean info = list.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("id", info.getId());
                object.put("waybill_status", info.getWaybill_status());
                object.put("waybill_code", info.getWaybill_code());
                object.put("organization_name", info.getOrganization_name());
                object.put("first_goods_name", info.getFirst_goods_name());
                object.put("first_goods_num", info.getFirst_goods_num());
                object.put("first_goods_weight", info.getFirst_goods_weight());
                object.put("first_goods_category", info.getFirst_goods_category());
                object.put("first_goods_unit", info.getFirst_goods_unit());
                object.put("goods_weight", info.getGoods_weight());
                object.put("take_time", info.getTake_time());
                object.put("freight", info.getFreight());// 计费金额
                object.put("addresser", info.getAddresser());// 托运人
                object.put("addresser_address", info.getAddresser_address());// 托运人地址
                object.put("addresser_adcode", info.getAddresser_adcode());
                object.put("consignee", info.getConsignee());// 收货人
                object.put("consignee_address", info.getConsignee_address());// 收货人地址
                object.put("consignee_adcode", info.getConsignee_adcode());
                object.put("created_at", info.getCreated_at());
                object.put("created", info.getCreated());
                Object distance;
                // A numeric distance is cut to a whole number, so "35.6" becomes 35.
                try {
                    distance = new BigDecimal(info.getSend_receive_distance()).intValue();
                } catch (Exception e) {
                    distance = info.getSend_receive_distance();
                }
                object.put("send_receive_distance", distance);
                arr.put(object);
            } catch (Exception e) {
            }

        }
        // Concatenating with "" gives the JSON array text.
        return arr + "";
    }

    private void setUpData() {
        // Status "0" sets disabled to true; it is passed to the time and address rows and makes
        // the address rows type 2 instead of 0.
        boolean disabled = "0".equals(detailsModel.getStatus());
        List<AddOrderItemModel> tz = new ArrayList<>();
        // The order number and organization rows are plain display rows without click handlers.
        tz.add(new AddOrderItemModel("配载单号", detailsModel.getCargo_loading_sn()));
        tz.add(new AddOrderItemModel("组织机构", detailsModel.getCompany()));
        // The departure time row is always added (commitData reads it); a saved time of 0 leaves it
        // empty, so saving asks for one.
        {
            // A departure_time_int of 0 gives an empty string; any other value is formatted as
            // "yyyy-MM-dd HH:mm".
            String departure_time = detailsModel.getDeparture_time_int() == 0 ? "" : StringUtils.getDateToString(detailsModel.getDeparture_time_int() + "", "yyyy-MM-dd HH:mm");
            tz.add(departureTime = new AddOrderItemModel(true, "", "预计发车时间"
                    , departure_time
                    , departure_time
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker writes the chosen time into both content and key_value;
                    // commitData checks and sends key_value.
                    TimePickerView pickerView = new TimePickerView(context, (numbers, str) -> {
                        departureTime.setContent(numbers);
                        departureTime.setKey_value(numbers);
                        myOrderInfoAdapter.notifyDataSetChanged();
                    });
                    pickerView.showDialog();
                    pickerView.setTitle("请选择发车时间");
                }
            }, disabled));
            departureTime.setKey_value(departure_time);
        }
        // The address rows open ChooseAddressActivity with the current endpoint and the other
        // endpoint, using codes 110 and 111; onActivityResult replaces the matching address model.
        tz.add(startAddOrderItemModel = new AddOrderItemModel(true, "", "出发地", ""
                , ""
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChooseAddressActivity.class);
                intent.putExtra("data", startInfoModel);
                intent.putExtra("data_other", endInfoModel);
                intent.putExtra("type", "startAddOrder");
                intent.putExtra("NOT_USE_USER_INFO", "1");
                startActivityForResult(intent, 110);

            }
        }, disabled));
        // Shows the saved departure address until the user picks a new one.
        startAddOrderItemModel.setContent(detailsModel.getDeparture_place());
        startAddOrderItemModel.setKey_value(detailsModel.getDeparture_place());
        startAddOrderItemModel.setType(disabled ? 2 : 0);

        tz.add(endAddOrderItemModel = new AddOrderItemModel(true, "", "目的地", ""
                , ""
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChooseAddressActivity.class);
                intent.putExtra("data", endInfoModel);
                intent.putExtra("data_other", startInfoModel);
                intent.putExtra("type", "EndAddOrder");
                intent.putExtra("NOT_USE_USER_INFO", "1");
                startActivityForResult(intent, 111);
            }
        }, disabled));
        // Shows the saved destination in the same way as the departure row.
        endAddOrderItemModel.setContent(detailsModel.getDestination());
        endAddOrderItemModel.setKey_value(detailsModel.getDestination());
        endAddOrderItemModel.setType(disabled ? 2 : 0);
        addOrderModels.add(new AddOrderModel("基本信息", tz));


        //货物和 承运商-start

        List<AddOrderItemModel> goodsItems = new ArrayList<>();
        // The waybill row opens the detail list with the working list, the original list, the
        // current mode and total, and the order statuses; its result replaces goodsWayBillInfos.
        goodsItems.add(goods = new AddOrderItemModel(false, "goods", "运单明细"
                , "请完善货物信息"
                , "", view -> {
            Intent intent1 = new Intent(context, TransOrderGoodsInfoDetailsListActivity.class);
            intent1.putExtra("list", goodsWayBillInfos);
            intent1.putExtra("old_list", detailsModel.getWaybillInfo());
            intent1.putExtra("driver_freight_compute_mode", compute_mode.getKey_value());
            intent1.putExtra("driver_freight", driver_freight.getContent());
            intent1.putExtra("check_status", detailsModel.getCheck_status());
            intent1.putExtra("loading_status", detailsModel.getStatus());
            intent1.putExtra("order_type", cargo_loading_type);
            startActivityForResult(intent1, RESULT_GOODS_SHEET);

        }, true));
        // The row shows the waybill count, holds the waybills' JSON in key_value, and passes the
        // count as "color-size".
        int size = detailsModel.getWaybillInfo().size();
        goods.setContent("共有" + size + "个运单");
        goods.setKey_value(new Gson().toJson(detailsModel.getWaybillInfo()));
        goods.appendOthers("color-size", size);
        // Seeds the working list that setComputeMode and format operate on.
        goodsWayBillInfos.addAll(detailsModel.getWaybillInfo());
        addOrderModels.add(new AddOrderModel("", goodsItems));


        List<AddOrderItemModel> carrierItems = new ArrayList<>();
        // The carrier row opens the choose-type screen, passing the loading order id as
        // "waybill_code"; its RESULT_CARRIER result sets assign_type and the carrier text.
        carrierItems.add(carrier = new AddOrderItemModel(false, "carrier", "承运方"
                , "请选择承运方"
                , "", view -> {
            Intent intent2 = new Intent(context, TransOrderChooseTypeActivity.class);
            intent2.putExtra("cargoLoadingFrom", "cargoLoadingChoose");
            intent2.putExtra("waybill_code", detailsModel.getCargo_loading_id());
            startActivityForResult(intent2, RESULT_CARRIER);
        }, true));
        // Carrier text can run to several lines, for example a consignor plus driver details, so
        // the row allows up to 3.
        carrier.appendOthers("maxLines", 3);
        addOrderModels.add(new AddOrderModel("", carrierItems));


        //承运商-end


        //数据-start

        List<AddOrderItemModel> dataItems = new ArrayList<>();
        // The freight rows are editable unless check_status is "2".
        boolean freightEnableWhenUnAudit = !"2".equals(detailsModel.getCheck_status());
        // Picking a mode stores its key and label, marks it in computeModel, recomputes the split
        // and refreshes the list.
        dataItems.add(compute_mode = new AddOrderItemModel(true, "driver_freight_compute_mode", "计算方式", ""
                , ""
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialogUtil.showBottomDialog(context, computeModel, new BottomDialogUtil.CallBack() {
                    @Override
                    public void checkedId(String key, String desc, BottomSheetDialog dialog) {
                        compute_mode.setKey_value(key);
                        compute_mode.setContent(desc);
                        BottomDialogUtil.check(computeModel, key);
                        setComputeMode(compute_mode.getKey_value(), driver_freight, goodsWayBillInfos);
                        myOrderInfoAdapter.notifyDataSetChanged();

                    }
                });
            }
        }, freightEnableWhenUnAudit));
        // Preselects the saved mode so the dialog opens with it checked.
        BottomDialogUtil.check(computeModel, detailsModel.getDriver_freight_compute_mode());
        compute_mode.setKey_value(detailsModel.getDriver_freight_compute_mode());
        compute_mode.setContent(detailsModel.getDriver_freight_compute_mode_str());


        // Driver freight starts at the saved total; input is a money value up to 99999999 with 2
        // decimals.
        dataItems.add(driver_freight = new AddOrderItemModel(true, "money", "应付司机运费", detailsModel.getDriver_freight()
                , "请输入费用", null, true).appendEditInputTypeMoney(99999999, 2));
        // Runs the split for the saved mode. The enable state set by setComputeMode is then
        // replaced: mode "0" stays locked, and any other mode follows the check status.
        setComputeMode(compute_mode.getKey_value(), driver_freight, goodsWayBillInfos);
        if ("0".equals(detailsModel.getDriver_freight_compute_mode())) {
            driver_freight.setEnable(false);
        } else {
            driver_freight.setEnable(freightEnableWhenUnAudit);
        }


        // Loads the extra fee config of type "2". dataItems is the same list added as the last
        // section below, so rows appended when the response arrives appear in that section after
        // the refresh.
        OkGo.<List<FreightModel>>post("https://api.freight-app.example/api/V1_0_6_3/LoginPublicApi/getFreightConf")
                .params("type", "2")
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
                        // Clearing first keeps a repeated response from adding the rows twice.
                        driverFreightCustom.clear();
                        // With no saved custom fees, each config entry gets an empty row.
                        // Otherwise only entries whose "no" matches a saved object appear, each
                        // with its saved value; for example, config A, B, C and a saved
                        // [{"no":"B","value":"5"}] show only B with 5.
                        if (StringUtils.isEmpty(detailsModel.getDriver_freight_custom())) {
                            for (int i = 0; i < response.body().size(); i++) {
                                FreightModel freightModel = response.body().get(i);
                                driverFreightCustom.add(
                                        new AddOrderItemModel(
                                                false, freightModel.getNo(), freightModel.getName()
                                                , ""
                                                , "请输入费用", null, true
                                        ).appendEditInputTypeMoney());
                            }
                        } else {

                            try {
                                JSONArray customFreightJson = new JSONArray(detailsModel.getDriver_freight_custom());
                                for (int i = 0; i < response.body().size(); i++) {
                                    FreightModel freightModel = response.body().get(i);
                                    for (int n = 0; n < customFreightJson.length(); n++) {
                                        if (freightModel.getNo().equals(customFreightJson.getJSONObject(n).optString("no"))) {
                                            driverFreightCustom.add(
                                                    new AddOrderItemModel(
                                                            false
                                                            , freightModel.getNo()
                                                            , freightModel.getName()
                                                            , customFreightJson.getJSONObject(n).optString("value")
                                                            , "请输入费用", null, true
                                                    ).appendEditInputTypeMoney());

                                        }
                                    }


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        dataItems.addAll(driverFreightCustom);
                        myOrderInfoAdapter.notifyDataSetChanged();
                    }
                });


        // The data section is added now, before the fee config response arrives.
        addOrderModels.add(new AddOrderModel("基本信息", dataItems));


        //数据-end
        myOrderInfoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves every field as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 110) {
            // The returned address replaces the model, so commitData validates and sends the new
            // adcode and coordinates.
            startInfoModel = (UserAddressModel) data.getSerializableExtra("data");
            startAddOrderItemModel.setContent(startInfoModel.getAddress());
            startAddOrderItemModel.setKey_value(startInfoModel.getAddress());
            myOrderInfoAdapter.notifyDataSetChanged();
        }
        if (requestCode == 111) {
            endInfoModel = (UserAddressModel) data.getSerializableExtra("data");
            endAddOrderItemModel.setContent(endInfoModel.getAddress());
            endAddOrderItemModel.setKey_value(endInfoModel.getAddress());
            myOrderInfoAdapter.notifyDataSetChanged();
        }
        if (requestCode == RESULT_GOODS_SHEET) {
            // Replaces the waybill list, updates the count and JSON shown in the row, and then
            // re-splits the driver freight over the new list.
            ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean> list = (ArrayList<MyLoadingOrderDetailsModel.WaybillInfoBean>) data.getSerializableExtra("data");
            goodsWayBillInfos.clear();
            goodsWayBillInfos.addAll(list);
            goods.setContent("共有" + goodsWayBillInfos.size() + "个运单");
            goods.setKey_value(new Gson().toJson(goodsWayBillInfos));
            goods.appendOthers("color-size", goodsWayBillInfos.size());
            myOrderInfoAdapter.notifyDataSetChanged();
            setComputeMode(compute_mode.getKey_value(), driver_freight, goodsWayBillInfos);


        }
        if (requestCode == RESULT_CARRIER) {
            // The carrier screen also returns cargo_loading_type, which then drives the 10-waybill
            // limit and the saved order type.
            assign_type = data.getStringExtra("assign_type");
            cargo_loading_type = data.getStringExtra("cargo_loading_type");
            // Assign type "0" is drivers: one driver shows the name and mobile, with a space only
            // when the name is non-empty; several drivers show the batch label.
            if (assign_type.equals("0")) {
                CarrierModel carriersDataBean = (CarrierModel) data.getSerializableExtra("carriers_info");
                if (carriersDataBean.getInfo().size() == 1) {
                    CarrierModel.DriverInfoModel infoModel = (CarrierModel.DriverInfoModel) carriersDataBean.getInfo().get(0);
                    String driver_name = infoModel.getDriver_name();
                    if (!StringUtils.isEmpty(driver_name)) {
                        driver_name += " ";
                    }
                    carrier.setContent("指派司机" + "(" + driver_name + infoModel.getDriver_mobile() + ")");
                } else
                    carrier.setContent("指派司机" + "(批量发单)");
                // key_value keeps the chosen carriers as JSON, and commitData sends it as
                // carriers_info.
                carrier.setKey_value(new Gson().toJson(carriersDataBean));
            } else if (assign_type.equals("1")) {
                // Assign type "1" is a motorcade: one entry shows the motorcade name, captain name
                // and captain mobile; several show the batch label.
                CarrierModel carriersDataBean = (CarrierModel) data.getSerializableExtra("carriers_info");
                if (carriersDataBean.getInfo().size() == 1) {
                    CarrierModel.CaptionInfoModel infoModel = (CarrierModel.CaptionInfoModel) carriersDataBean.getInfo().get(0);
                    carrier.setContent("指派车队(" + infoModel.getMotorcade_name()
                            + " " + infoModel.getCaptain_name()
                            + " " + infoModel.getCaptain_mobile() + ")");

                } else
                    carrier.setContent("指派车队" + "(批量发单)");
                carrier.setKey_value(new Gson().toJson(carriersDataBean));
            } else if (assign_type.equals("2")) {
                // Assign type "2" is a consignor: one entry shows the consignor name and mobile;
                // several show the batch label.
                CarrierModel carriersDataBean = (CarrierModel) data.getSerializableExtra("carriers_info");
                if (carriersDataBean.getInfo().size() == 1) {
                    CarrierModel.CarrierInfoModel infoModel = (CarrierModel.CarrierInfoModel) carriersDataBean.getInfo().get(0);
                    carrier.setContent("指派委托人(" + infoModel.getConsignor_name()
                            + " " + infoModel.getConsignor_mobile() + ")");
                } else
                    carrier.setContent("指派委托人" + "(批量发单)");
                carrier.setKey_value(new Gson().toJson(carriersDataBean));
            } else if (assign_type.equals("3")) {
                // Assign type "3" pairs consignors with drivers; a single pair shows the consignor
                // on the first line and the driver on a second line.
                CarrierModel carriersDataBean = (CarrierModel) data.getSerializableExtra("carriers_info");
                if (carriersDataBean.getInfo().size() == 1) {
                    CarrierModel.CarrierDriverInfoModel infoModel = (CarrierModel.CarrierDriverInfoModel) carriersDataBean.getInfo().get(0);
                    String driver_name = infoModel.getDriver_name();
                    if (!StringUtils.isEmpty(driver_name)) {
                        driver_name += " ";
                    }

                    carrier.setContent("指派委托人(" + infoModel.getConsignor_name()
                            + " " + infoModel.getConsignor_mobile() + " \n" + driver_name + infoModel.getDriver_mobile() + ") ");
                } else {

                    // Several pairs are grouped by distinct consignor_id. Three drivers under one
                    // consignor show that consignor plus a batch-driver note, while two consignors
                    // show only the batch labels.
                    Set<String> consignorIdSet = new HashSet<>();
                    for (int a = 0; a < carriersDataBean.getInfo().size(); a++) {
                        String consignor_id = ((CarrierModel.CarrierDriverInfoModel) carriersDataBean.getInfo().get(a)).getConsignor_id();
                        consignorIdSet.add(consignor_id);
                    }
                    if (consignorIdSet.size() > 1) {
                        carrier.setContent("指派委托人" + "(批量发单) " + "\n批量分配司机");
                    } else {
                        carrier.setContent("指派委托人(" + ((CarrierModel.CarrierDriverInfoModel) carriersDataBean.getInfo().get(0)).getConsignor_name()
                                + " " + ((CarrierModel.CarrierDriverInfoModel) carriersDataBean.getInfo().get(0)).getConsignor_mobile() + ") " + "\n" + "批量分配司机");
                    }
                }
                carrier.setKey_value(new Gson().toJson(carriersDataBean));
            }
            // Redraws the list once after any carrier type has updated the row.
            myOrderInfoAdapter.notifyDataSetChanged();
        }
    }


}
