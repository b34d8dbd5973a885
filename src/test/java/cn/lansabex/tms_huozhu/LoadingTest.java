/*
 * Drives the loading-order and carrier-waybill screens against seeded backend rows and then checks
 * the stored rows. Each test seeds records with loading or carrier, then opens a list from the
 * main menu. It taps rows and action bars through action, follows the started intents with open
 * and nextStarted, and asserts on UI text, toasts or the server's stored JSON. Results between
 * chained screens are delivered by hand with receiveResult, in the order the screens returned. The
 * status helper and the row helper let lambdas poll until an asynchronous save shows up.
 */
package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderAssignStep1Activity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderAssignStep2Activity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderDetailsActivity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderEditActivity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.CheckOutListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.ChooseWaitTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderEditActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderDetailsActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderLogActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.RecallTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.TransOrderGoodsInfoDetailsListActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsRouteActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ConfirmReceiveTransOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ExceptionUploadActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderChooseTypeActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.UploadProofActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseCaptainListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading orders (车辆配载) and carrier waybills (承运商运单). */
public class LoadingTest extends AppTest {

    /** A loading order of one waybill (W1, 10 t, 800) and one driver, as cargoLoadingDetails reads it. */
    private String loading(String sn, String status, String... kv) {
        // Gson's parseString is lenient, so single quotes and bare keys are accepted. The record
        // holds one waybill whose goods_weight is '10' and freight '800', and one carrier row
        // whose driver_id is '7'.
        JsonObject r = JsonParser.parseString("{cargo_loading_sn:'" + sn + "',status:'" + status + "',check_status:'0',"
                + "checkout_order_id:'0',is_loading:0,cargo_loading_type:'0',order_type:'0',type:0,company:'总部',"
                + "departure_place:'朝阳路1号',departure_place_lat:'39.9',departure_place_lng:'116.4',"
                + "departure_place_adcode:'110105',departure_place_area:'北京市,北京市,朝阳区',destination:'南京路2号',"
                + "destination_lat:'31.2',destination_lng:'121.4',destination_adcode:'310101',"
                + "destination_area:'上海市,上海市,黄浦区',departure_time:'1700000000',departure_time_int:1700000000,"
                + "take_time:'0',carrier_mode:'0',driver_freight_compute_mode:'0',driver_freight_compute_mode_str:'运单运费累计',"
                + "driver_freight:'800',driver_freight_custom:'',created_at:'1700000000',waybill_count:1,"
                + "WaybillInfo:[{id:'1',waybill_code:'W1',waybill_status:'20',organization_name:'总部',first_goods_name:'钢材',"
                + "first_goods_num:'10',first_goods_weight:'1',first_goods_unit:'2',goods_weight:'10',take_time:'1700000000',"
                + "take_time_int:'1700000000',freight:'800',addresser:'张三',addresser_address:'朝阳路1号',"
                + "addresser_area:'北京市,北京市,朝阳区',consignee:'李四',consignee_address:'南京路2号',"
                + "consignee_area:'上海市,上海市,黄浦区',created_at:'1700000000',send_receive_distance:'1200'}],"
                + "CarriersInfo:[{carriers_type:'0',driver_id:'7',driver_type:'0',driver_name:'王师傅',"
                + "driver_mobile:'13900000005'}]}").getAsJsonObject();
        // kv is read as key/value pairs, and each value is JSON text, so "'1'" stores the string 1
        // while "0" stores the number 0. JsonObject.add replaces a member of the same name; for
        // example, cargo_loading_type,'1' turns the default '0' into '1'. An odd count of
        // arguments fails on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) r.add(kv[i], JsonParser.parseString(kv[i + 1]));
        // The value returned by seed is passed by the tests as the id that stored("cargoLoading",
        // "id", id) looks up.
        return server.seed("cargoLoading", r);
    }

    private static void waitText(Activity activity, String text) {
        waitFor(() -> find(activity, text, true) != null);
    }

    /** Taps an action of a button bar: inline, or in its "more" popup. */
    private static void action(Activity activity, View bar, String text) {
        // The action is ready once its label is inline or either "more" icon is visible. The label
        // check runs first, so the icons are only looked up when the label is missing.
        waitFor(() -> find(bar, text, false) != null || bar.findViewById(R.id.ivShowMore).isShown()
                || bar.findViewById(R.id.ivShowMoreLeft).isShown());
        // A label that is still not inline after the wait must sit in the overflow popup, so that
        // popup is opened instead of tapping directly.
        if (find(bar, text, false) == null) tapMore(activity, bar, text);
        else tap(activity, text);
    }

    /** The dialog shown last, once it shows a view of this id. */
    private static Dialog dialog(int id) {
        // Requiring a showing dialog that holds the given id skips an older dialog that is still
        // the latest one recorded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private LoadingOrderListActivity openList() {
        return fromMenu(R.id.menuLoadingOrder, LoadingOrderListActivity.class);
    }

    /** The details of the order, tapped in the list tab of its status. */
    private LoadingOrderDetailsActivity openDetails(String sn, int status) {
        LoadingOrderListActivity list = openList();
        // The status number is used as the page index, so callers pass the same number the order
        // was seeded with, for example 0 for status "0".
        list.orderViewPager.setCurrentItem(status);
        tap(list, "配载单号:" + sn);
        LoadingOrderDetailsActivity details = open(LoadingOrderDetailsActivity.class, nextStarted(list));
        // Waiting for tabs makes sure the pager's pages exist before callers switch to them.
        waitFor(() -> details.orderTabLayout.getTabCount() > 0);
        return details;
    }

    @Test
    public void listShowsTheOrdersOfEachTabAndBatchesThem() {
        loading("PZ1", "0");
        loading("PZ2", "1");
        LoadingOrderListActivity list = openList();
        // Four tabs are expected. Orders seeded with status "0" and "1" each land alone on pages 0
        // and 1.
        assertEquals(4, list.orderTabLayout.getTabCount());
        waitText(list, "配载单号:PZ1");
        assertEquals(1, tab(list, 0).myOrderModels.size());
        list.orderViewPager.setCurrentItem(1);
        waitText(list, "配载单号:PZ2");
        assertEquals(1, tab(list, 1).myOrderModels.size());
        // Tapping "批量" on page 1 makes that page's bottom bar visible.
        tap(list, "批量");
        assertEquals(View.VISIBLE, tab(list, 1).bottomView.getVisibility());
    }

    @Test
    public void detailsShowTheOrderItsWaybillsBalanceAndRecalledWaybills() {
        // The checkout shows 300 of 800 paid and 500 unpaid. writeList holds one matching
        // write-off of 300, which the paid-amount screen lists.
        String id = loading("PZ1", "0", "checkout", "{checkout_sn:'JS1',write_off_mode:'1',checkout_status:'1',"
                + "payed_money:'300',total_money:'800',non_pay_money:'500'}", "writeList",
                "[{write_off_sn:'HX1',write_off_time:1700000000,write_off_money:'300',payed_total_money:'300',"
                + "non_pay_total_money:'500',pay_mode:10,bank_name:'工行',bank_card_no:'6222',nickname:'用户0000'}]");
        // The extra waybill is linked only by cargo_loading_id, so it appears in the recalled list
        // of this order and not among its WaybillInfo.
        server.seed("waybill", JsonParser.parseString("{waybill_code:'W9',waybill_status:'71',cargo_loading_id:'" + id
                + "',addresser_address:'朝阳路1号',consignee_address:'南京路2号'}").getAsJsonObject());
        LoadingOrderDetailsActivity details = openDetails("PZ1", 0);
        assertEquals(4, details.orderTabLayout.getTabCount());
        waitText(details, "待接单");
        details.orderViewPager.setCurrentItem(1);
        // The sum covers only the one WaybillInfo entry: one waybill, and goods_weight '10' shown
        // with two decimals as 10.00.
        waitText(details, "合计运单1个，总重量10.00吨");
        tap(details, "查看撤销单");
        RecallTransOrderListActivity recalled = open(RecallTransOrderListActivity.class, nextStarted(details));
        waitText(recalled, "共1个");
        waitText(recalled, "已关闭");
        details.orderViewPager.setCurrentItem(2);
        waitText(details, "JS1");
        tap(details, "已付金额");
        CheckOutListActivity paid = open(CheckOutListActivity.class, nextStarted(details));
        waitText(paid, "HX1");
        waitText(paid, "工行");
    }

    @Test
    public void feesAreEditedAndLogged() {
        String id = loading("PZ1", "0", "driver_freight_compute_mode", "'1'");
        LoadingOrderDetailsActivity details = openDetails("PZ1", 0);
        View bar = details.findViewById(R.id.loadingButtons);
        action(details, bar, "费用编辑");
        Dialog fees = dialog(R.id.etPrice);
        // The price field is found by its current text: the seeded driver_freight of 800 must
        // already be shown before it is replaced with 900.
        waitFor(() -> find(fees.getWindow().getDecorView(), "800", false) != null);
        ((EditText) find(fees.getWindow().getDecorView(), "800", false)).setText("900");
        expectToast("费用编辑成功", () -> fees.findViewById(R.id.tvConfirm).performClick());
        // The stored row, not just the screen, must carry the new freight after the confirm.
        assertEquals("900", stored("cargoLoading", "id", id).get("driver_freight").getAsString());
        action(details, bar, "操作日志");
        LoadingOrderLogActivity log = open(LoadingOrderLogActivity.class, nextStarted(details));
        waitText(log, "费用编辑");
    }

    @Test
    public void takingTheOrderPicksOneOfTheDriversVehicles() {
        String id = loading("PZ1", "0");
        // The relation's driver_id '7' matches the carrier row in the loading seed, which is how
        // the take dialog finds this plate for the driver.
        server.seed("vehicle", JsonParser.parseString("{licence_plate:'京A12345',vehicle_type:'H11'}").getAsJsonObject());
        server.seed("vehicleRelation", JsonParser.parseString("{driver_id:'7',licence_plate:'京A12345'}").getAsJsonObject());
        LoadingOrderDetailsActivity details = openDetails("PZ1", 0);
        View bar = details.findViewById(R.id.loadingButtons);
        action(details, bar, "确认接单");
        Dialog take = dialog(R.id.tvCarNum);
        waitText(details, "京A12345");
        expectToast("接单成功", () -> take.findViewById(R.id.tvConfirm).performClick());
        JsonObject taken = stored("cargoLoading", "id", id);
        // Taking the order sets its status to "1" and writes the chosen plate into the first
        // carrier entry.
        assertEquals("1", taken.get("status").getAsString());
        assertEquals("京A12345", taken.getAsJsonArray("CarriersInfo").get(0).getAsJsonObject().get("licence_plate").getAsString());
    }

    @Test
    public void aRemovedOrderGoesToTheRecycleBinThenAway() {
        String id = loading("PZ1", "0");
        LoadingOrderListActivity list = openList();
        waitText(list, "配载单号:PZ1");
        // With a single order on page 0, the first orderButtons under that page's view belongs to
        // PZ1.
        View bar = tab(list, 0).getView().findViewById(R.id.orderButtons);
        action(list, bar, "配载单删除");
        tap(list, "确定");
        // The row is removed from page 0 only once its stored status reads "3"; page 3 then lists
        // it.
        waitFor(() -> "3".equals(stored("cargoLoading", "id", id).get("status").getAsString()));
        list.orderViewPager.setCurrentItem(3);
        waitFor(() -> tab(list, 3).myOrderModels.size() == 1);
        View binBar = tab(list, 3).getView().findViewById(R.id.orderButtons);
        action(list, binBar, "彻底删除");
        tap(list, "确定");
        // After the second delete, stored returns null because the row is gone from the server.
        waitFor(() -> stored("cargoLoading", "id", id) == null);
    }

    @Test
    public void anExternalOrderCannotBeTakenNorOneWithoutVehicles() {
        // PZ1 is external (cargo_loading_type '1'), and PZ2 is a normal order whose driver has no
        // vehicle rows, so each is refused with its own toast.
        loading("PZ1", "0", "cargo_loading_type", "'1'");
        loading("PZ2", "0");
        LoadingOrderListActivity list = openList();
        waitFor(() -> tab(list, 0).myOrderModels.size() == 2);
        expectToast("外部单不允许操作", () -> action(list, row(list, "配载单号:PZ1"), "确认接单"));
        expectToast("该司机无车辆选择，不允许操作", () -> action(list, row(list, "配载单号:PZ2"), "确认接单"));
    }

    @Test
    public void editAddsAWaybillAndSavesTheFreightSum() {
        String id = loading("PZ1", "0");
        // W2 has freight 500 and no send_receive_distance, so the save is checked to keep it even
        // without a distance.
        server.seed("waybill", JsonParser.parseString("{waybill_code:'W2',waybill_status:'10',created_at:'1700000000',"
                + "addresser_address:'朝阳路9号',consignee_address:'南京路9号',freight:'500',goods_weight:'5',"
                + "addresser_area:'北京市,北京市,朝阳区',consignee_area:'上海市,上海市,黄浦区',take_time_int:'1700000000',"
                + "first_goods_name:'水泥',first_goods_num:'5',first_goods_unit:'2'}").getAsJsonObject());   // no send_receive_distance
        LoadingOrderDetailsActivity details = openDetails("PZ1", 0);
        action(details, details.findViewById(R.id.loadingButtons), "配载单编辑");
        LoadingOrderEditActivity edit = open(LoadingOrderEditActivity.class, nextStarted(details));
        // The edit screen opens the goods list, which opens the chooser. The intents are kept so
        // results can be delivered back up the chain.
        tap(edit, "共有1个运单");
        Intent toGoods = nextStarted(edit);
        TransOrderGoodsInfoDetailsListActivity goods = open(TransOrderGoodsInfoDetailsListActivity.class, toGoods);
        tap(goods, "添加运单");
        Intent toChoose = nextStarted(goods);
        ChooseWaitTransOrderListActivity choose = open(ChooseWaitTransOrderListActivity.class, toChoose);
        waitText(choose, "运单号:W2");
        tap(choose, "运单号:W2");   // in check mode a tap ticks the row
        tap(choose, "确认添加");
        // Results go back innermost first: the goods list has to hold W2 before its own result
        // intent is read for the edit screen.
        shadowOf(goods).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        shadowOf(edit).receiveResult(toGoods, Activity.RESULT_OK, shadowOf(goods).getResultIntent());
        waitText(edit, "共有2个运单");
        expectToast("保存成功", () -> click(edit, R.id.btnEditOrder));
        JsonObject saved = stored("cargoLoading", "id", id);
        assertEquals(2, saved.getAsJsonArray("WaybillInfo").size());   // W2 too, though it has no distance
        // The freight sum of both waybills is 800 for W1 plus 500 for W2, which gives 1300.
        assertEquals("1300", saved.get("driver_freight").getAsString());
        details.orderViewPager.setCurrentItem(1);   // 运单明细 of the saved order
        waitText(details, "合计运单2个");
        RecyclerView bills = details.findViewById(R.id.detailsRecycler);
        // The expected city text comes from W1's seeded area "北京市,北京市,朝阳区". Item 1 is checked so
        // that the earlier waybill's areas are seen to survive the save.
        assertEquals("北京市朝阳区", text(item(bills, 1), R.id.tvStartCity));   // W1, held before, keeps its areas
    }

    @Test
    public void withoutADepartureTimeSavingAsksForOne() {
        // Departure time is cleared in both forms, as the number 0 and as the string '0'.
        loading("PZ1", "0", "departure_time_int", "0", "departure_time", "'0'");
        LoadingOrderDetailsActivity details = openDetails("PZ1", 0);
        action(details, details.findViewById(R.id.loadingButtons), "配载单编辑");
        LoadingOrderEditActivity edit = open(LoadingOrderEditActivity.class, nextStarted(details));
        waitText(edit, "共有1个运单");
        expectToast("请选择发车时间", () -> click(edit, R.id.btnEditOrder));
    }

    /** A carrier waybill as carrierWaybill/getList and carrierWaybill/detail read it. */
    private void carrier(String code, String status) {
        // Every call seeds the same order, carrier and goods. Only the transfer code and status
        // differ, and the status helper looks rows up by that code.
        server.seed("carrierWaybill", JsonParser.parseString("{transfer_code:'" + code + "',carrier_waybill_status:'" + status
                + "',order_code:'O1',carrier_waybill_num:'CN1',carrier_waybill_type:'5',transfer_time:'0',created_at:'1700000000',"
                + "take_time:'1700000000',organization_id:'1',organization_name:'总部',report_abnormal_status:'0',"
                + "order_order_type:'1',order_take_type:'1',order_substitute_money:'0',order_receipt_copies:'1',"
                + "order_money:'500',order_settlement_type:'1',transfer_money:'300',transfer_settlement_type:'0',remark:'易碎',"
                + "payable_money:'300',write_off_status:'0',carrier_type:'1',carrier_id:'3',carrier_name:'顺达物流',"
                + "carrier_manager:'赵六',carrier_tel:'13900000009',carrier_address:'物流园1号',carrier_site_type:'1',"
                + "proof_pic:[],order_custom_freight:{},send_address_province:'北京市',send_address_city:'北京市',"
                + "send_address_county:'朝阳区',send_address_address:'朝阳路1号',receive_address_province:'上海市',"
                + "receive_address_city:'上海市',receive_address_county:'黄浦区',receive_address_address:'南京路2号',"
                + "address:[{name:'张三',mobile:'13900000001',address:'朝阳路1号',lat:'39.9',lng:'116.4',adcode:'110105'},"
                + "{name:'李四',mobile:'13900000002',address:'南京路2号',lat:'31.2',lng:'121.4',adcode:'310101'}],"
                + "goods:[{name:'钢材',category:'1',unit:'2',unit_num:'10',unit_weight:'1',unit_price:'5',weight:'10'}]}")
                .getAsJsonObject());
    }

    private CarrierTransOrderListActivity openCarrierList() {
        return fromMenu(R.id.menuCarrierTransOrder, CarrierTransOrderListActivity.class);
    }

    private String status(String code) {
        // This is a linear scan by transfer_code. It returns null once no row has the code, which
        // is how the delete tests see a row removed.
        for (JsonObject r : server.rows("carrierWaybill")) {
            if (r.get("transfer_code").getAsString().equals(code)) return r.get("carrier_waybill_status").getAsString();
        }
        return null;
    }

    @Test
    public void carrierWaybillsAreListedShownAndEditedKeepingTheRemark() {
        carrier("T1", "10");
        carrier("T2", "30");
        CarrierTransOrderListActivity list = openCarrierList();
        assertEquals(4, list.orderTabLayout.getTabCount());
        waitText(list, "转单单号：T1");
        // Status "10" is on page 0 and "30" is elsewhere, so the first page holds exactly T1.
        assertEquals(1, ((FragmentChoose<?>) list.getFragments().get(0)).myOrderModels.size());
        tap(list, "转单单号：T1");
        CarrierTransOrderDetailsActivity details = open(CarrierTransOrderDetailsActivity.class, nextStarted(list));
        waitFor(() -> details.orderTabLayout.getTabCount() == 4);
        waitText(details, "承运商直送");
        action(details, details.findViewById(R.id.carrierButtons), "运单编辑");
        CarrierTransOrderEditActivity edit = open(CarrierTransOrderEditActivity.class, nextStarted(details));
        waitText(edit, "承运商直送");
        expectToast("保存成功", () -> click(edit, R.id.confirmButton));
        JsonObject saved = server.rows("carrierWaybill").get(0);
        // Saving without touching the form must keep the seeded remark and add an updated_at
        // member to the row.
        assertEquals("易碎", saved.get("remark").getAsString());
        assertTrue(saved.has("updated_at"));
    }

    @Test
    public void assigningSendsTheWaybillOnAndUndoingBringsItBack() {
        carrier("T1", "10");
        // The first org is the waybill's own organisation (organization_id '1'). The second org's
        // id is kept to check the reassignment.
        server.seed("org", row("company_name", "总部", "status", "0"));   // the waybill's (id 1)
        String org = server.seed("org", row("company_name", "华北分公司", "status", "0"));
        CarrierTransOrderListActivity list = openCarrierList();
        action(list, row(list, "转单单号：T1"), "转单指派");
        CarrierTransOrderAssignStep1Activity step1 = open(CarrierTransOrderAssignStep1Activity.class, nextStarted(list));
        waitText(step1, "顺达物流");
        tap(step1, "总部");   // the organisation row: another one is picked
        ChooseOrganizationsActivity orgs = open(ChooseOrganizationsActivity.class, nextStarted(step1));
        tap(orgs, "华北分公司");
        // The chooser's own intent stands in as the request when its result goes back to step 1.
        shadowOf(step1).receiveResult(orgs.getIntent(), shadowOf(orgs).getResultCode(), shadowOf(orgs).getResultIntent());
        click(step1, R.id.confirmButton);
        CarrierTransOrderAssignStep2Activity step2 = open(CarrierTransOrderAssignStep2Activity.class, nextStarted(step1));
        waitText(step2, "CN1");
        click(step2, R.id.confirmButton);
        // Assigning sets status "20" and moves the waybill to the chosen organisation's id.
        waitFor(() -> "20".equals(status("T1")));
        assertEquals(org, server.rows("carrierWaybill").get(0).get("organization_id").getAsString());
        // Step 2 must finish before the list is used again, so the undo acts on a list that
        // reflects status "20" on page 1.
        waitFor(step2::isFinishing);
        list.orderViewPager.setCurrentItem(1);
        action(list, row(list, "转单单号：T1"), "撤销指派");
        tap(list, "确定");
        waitFor(() -> "10".equals(status("T1")));
    }

    @Test
    public void aCancelledTransferGoesToTheRecycleBinThenAway() {
        carrier("T1", "10");
        CarrierTransOrderListActivity list = openCarrierList();
        action(list, row(list, "转单单号：T1"), "转单取消");
        tap(list, "确定");
        waitFor(() -> "40".equals(status("T1")));
        list.orderViewPager.setCurrentItem(3);
        // A one-element array lets the polling lambda hand out the found view, since a lambda can
        // only capture effectively final locals.
        View[] bin = new View[1];   // the row on the recycle bin's page, not the first page's old one
        waitFor(() -> tab(list, 3).getView() != null && (bin[0] = find(tab(list, 3).getView(), "转单单号：T1", false)) != null);
        // The label's parent row holds the action bar, so the delete acts on the recycle-bin row
        // and not on a stale one.
        action(list, ((View) bin[0].getParent()).findViewById(R.id.orderButtons), "彻底删除");
        tap(list, "确定");
        waitFor(() -> status("T1") == null);
    }

    @Test
    public void receiptIsConfirmedAndLogged() {
        carrier("T1", "20");
        CarrierTransOrderListActivity list = openCarrierList();
        list.orderViewPager.setCurrentItem(1);
        tap(list, "转单单号：T1");
        CarrierTransOrderDetailsActivity details = open(CarrierTransOrderDetailsActivity.class, nextStarted(list));
        View bar = details.findViewById(R.id.carrierButtons);
        action(details, bar, "确认收货");
        ConfirmReceiveTransOrderActivity receive = open(ConfirmReceiveTransOrderActivity.class, nextStarted(details));
        type(receive, R.id.etSigner, "张三");
        click(receive, R.id.tvChooseTime);
        waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // past the screen's tap guard
        click(receive, R.id.confirmButton);
        waitFor(() -> "30".equals(status("T1")));
        // The signer typed on the receipt screen is stored as sign_user alongside status "30".
        assertEquals("张三", server.rows("carrierWaybill").get(0).get("sign_user").getAsString());
        action(details, bar, "操作日志");
        OrderGoodsRouteActivity log = open(OrderGoodsRouteActivity.class, nextStarted(details));
        waitText(log, "确认收货");
    }

    @Test
    public void theFilterNarrowsTheLoadingOrders() {
        loading("PZ1", "0");
        loading("PZ2", "0");
        LoadingOrderListActivity list = openList();
        waitFor(() -> tab(list, 0).myOrderModels.size() == 2);
        // The same 1.1 s idle as in the receipt test comes before the filter icon is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(list, R.id.right_img);
        View field = await(list, "配载单号");
        while (field.findViewById(R.id.etValue) == null) field = (View) field.getParent();
        EditText code = field.findViewById(R.id.etValue);
        code.requestFocus();
        code.setText("PZ2");
        // The filter's finish button lives in the most recent popup window, not in the activity's
        // own views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvFilterComplete).performClick();
        waitFor(() -> tab(list, 0).myOrderModels.size() == 1);
        waitText(list, "配载单号:PZ2");
    }

    @Test
    public void reloadingHandsTheOrderToAnotherCarrier() {
        String id = loading("PZ1", "0");
        server.seed("motorcade", row("name", "一车队", "captain_name", "王五", "captain_mobile", "13900000003"));
        LoadingOrderListActivity list = openList();
        action(list, row(list, "配载单号:PZ1"), "重新配载");
        TransOrderChooseTypeActivity type = open(TransOrderChooseTypeActivity.class, nextStarted(list));
        click(type, R.id.rgCaption);   // 车队
        tap(type, "下一步");
        ChooseCaptainListActivity fleets = open(ChooseCaptainListActivity.class, nextStarted(type));
        tap(fleets, "一车队");
        expectToast("恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单", () -> tap(fleets, "确认指派"));
        JsonObject reset = stored("cargoLoading", "id", id);
        // Reloading to a fleet stores cargo_loading_type "1" and the fleet's name in the first
        // carrier entry.
        assertEquals("1", reset.get("cargo_loading_type").getAsString());
        assertEquals("一车队", reset.getAsJsonArray("CarriersInfo").get(0).getAsJsonObject().get("motorcade_name").getAsString());
    }

    @Test
    public void severalCarrierWaybillsAreAssignedAtOnce() {
        carrier("T1", "10");
        carrier("T2", "10");
        CarrierTransOrderListActivity list = openCarrierList();
        FragmentChoose<?> pending = (FragmentChoose<?>) list.getFragments().get(0);
        waitFor(() -> pending.myOrderModels.size() == 2);
        tap(list, "批量");
        // Checking all with the bottom bar's box selects both pending waybills before the batch
        // action.
        pending.bottomView.findViewById(R.id.ivCheckAll).performClick();   // 全选
        action(list, pending.bottomView.findViewById(R.id.batchButtons), "转单指派");
        Intent toStep1 = nextStarted(list);
        // Both transfer codes travel in one comma-separated extra, so splitting "T1,T2" gives 2.
        assertEquals(2, toStep1.getStringExtra("extra_code").split(",").length);
        CarrierTransOrderAssignStep1Activity step1 = open(CarrierTransOrderAssignStep1Activity.class, toStep1);
        waitText(step1, "顺达物流");
        click(step1, R.id.confirmButton);
        CarrierTransOrderAssignStep2Activity step2 = open(CarrierTransOrderAssignStep2Activity.class, nextStarted(step1));
        RecyclerView rows = step2.findViewById(R.id.mRecycler);
        // Step 2 lists one row for each selected waybill, so two rows are expected before
        // confirming.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        click(step2, R.id.confirmButton);
        waitFor(() -> "20".equals(status("T1")) && "20".equals(status("T2")));
    }

    @Test
    public void anExceptionAndProofAreReportedWithPhotos() throws Exception {
        carrier("T1", "30");
        CarrierTransOrderListActivity list = openCarrierList();
        list.orderViewPager.setCurrentItem(2);
        action(list, row(list, "转单单号：T1"), "异常上报");
        ExceptionUploadActivity report = open(ExceptionUploadActivity.class, nextStarted(list));
        pickPhoto(report, R.id.uploadRecycler);
        tap(report, "破损");
        click(report, R.id.confirmButton);
        waitFor(report::isFinishing);
        JsonObject t = server.rows("carrierWaybill").get(0);
        assertEquals("1", t.get("report_abnormal_status").getAsString());
        // Choosing "破损" stores abnormal_type "2" and report_abnormal_status "1".
        assertEquals("2", t.get("abnormal_type").getAsString());
        // The uploaded photo's URL is expected to point at the server's base URL.
        assertTrue(t.get("images").getAsString().contains(server.baseUrl()));
        action(list, row(list, "转单单号：T1"), "凭证上传");
        UploadProofActivity proof = open(UploadProofActivity.class, nextStarted(list));
        pickPhoto(proof, R.id.uploadRecycler);
        click(proof, R.id.confirmButton);
        waitFor(proof::isFinishing);
        t = server.rows("carrierWaybill").get(0);
        assertEquals("1", t.get("is_proof").getAsString());
        // The proof upload sets is_proof "1" and adds one picture to the seeded, empty proof_pic
        // array.
        assertEquals(1, t.getAsJsonArray("proof_pic").size());
    }

    /** The button bar of the list row of this loading order. */
    private static View row(Activity list, String label) {
        // The label's parent row holds its orderButtons bar. Carrier rows labelled "转单单号：" are
        // looked up the same way.
        return ((View) await(list, label).getParent()).findViewById(R.id.orderButtons);
    }

    @Test
    public void anExternalOrderKeepsAtMostTenWaybills() {
        StringBuilder waybills = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            // A comma goes before every entry but the first, giving eleven entries from W1 to W11
            // with freight 100 each.
            waybills.append(i > 1 ? "," : "").append("{id:'").append(i).append("',waybill_code:'W").append(i)
                    .append("',freight:'100',goods_weight:'1',take_time_int:'1700000000'}");
        }
        loading("PZ1", "0", "cargo_loading_type", "'1'", "WaybillInfo", "[" + waybills + "]");
        LoadingOrderDetailsActivity details = openDetails("PZ1", 0);
        action(details, details.findViewById(R.id.loadingButtons), "配载单编辑");
        LoadingOrderEditActivity edit = open(LoadingOrderEditActivity.class, nextStarted(details));
        tap(edit, "共有11个运单");
        // The external order's edit screen passes order_type "1" to the goods list it opens.
        assertEquals("1", nextStarted(edit).getStringExtra("order_type"));
        // Eleven waybills exceed the limit of ten, so saving is refused with a toast.
        expectToast("配载单的运单数量最多为10条，无法操作", () -> click(edit, R.id.btnEditOrder));
    }
}
