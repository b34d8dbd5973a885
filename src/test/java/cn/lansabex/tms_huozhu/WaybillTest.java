/*
 * Runs the waybill screens end to end against the server object inherited from AppTest. Each test
 * seeds rows, drives the UI by its visible labels and then reads the stored rows back. Most tests
 * seed one waybill at a given status and open the list or its details. They tap an action,
 * complete the screen it starts, and then use stored to check the status, carrier, time or picture
 * fields the action wrote. waitFor sits between UI steps and assertions, so each check is held
 * until its condition holds. Which actions a screen offers depends on the seeded waybill_status,
 * which is why each test seeds the status its flow starts from.
 */
package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsRouteActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.AddToLoadingOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ConfirmGoodsLoadingActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ConfirmReceiveTransOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ExceptionUploadActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.GoodsUploadPicListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.MyTransOrderModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.ProofListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.SplitTransOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.SplitTransOrderMutiGoodsActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderChooseTypeActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderDetailsActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderEditActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.UploadProofActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseCaptainListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseCarrierListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.choose.ChooseDriverListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waybills: the list, details, edit, loading onto a vehicle, split, cancel, delete, adding to a loading order,
 * confirming loading, unloading and receipt, exceptions, proof, pictures and the log.
 */
public class WaybillTest extends AppTest {

    /** A waybill as waybill/waybillList and waybill/baseInfo read it, with one goods line per name. */
    private void seed(String code, int status, String... goods) {
        // Each call adds one more row to the "waybill" table, so repeated calls build up the list.
        server.seed("waybill", waybill(code, status, goods));
    }

    private static JsonObject waybill(String code, int status, String... goods) {
        // Goods ids come from position, starting at 1, so the second name gets id '2', which the
        // goods split asserts. Every line has unit_num 10, which the quantity split divides into 6
        // and 4.
        StringBuilder g = new StringBuilder();
        for (int i = 0; i < goods.length; i++) {
            g.append(i == 0 ? "" : ",").append("{id:'").append(i + 1).append("',name:'").append(goods[i])
                    .append("',category:'1',unit:'2',unit_num:'10',unit_weight:'1',unit_price:'5',weight:'10'}");
        }
        // Keys and values are single-quoted, which JsonParser's lenient parsing accepts. The fixed
        // fields give every seeded waybill an amount of 500, the remark 易碎 and two addresses,
        // which the edit, filter and loading tests depend on.
        return JsonParser.parseString("{waybill_code:'" + code + "',waybill_status:" + status
                + ",created_at:'1700000000',amount:'500',business_type:'1',waybill_type:'1',order_order_type:'1',"
                + "organization_id:'1',organization_name:'总部',tax_rate:'0.06',take_time:'0',is_split:'0',remark:'易碎',"
                + "send_address_address:'朝阳路1号',receive_address_address:'南京路2号',"
                + "address:[{name:'张三',mobile:'13900000001',address:'朝阳路1号',lat:'39.9',lng:'116.4',adcode:'110105'},"
                + "{name:'李四',mobile:'13900000002',address:'南京路2号',lat:'31.2',lng:'121.4',adcode:'310101'}],"
                + "cargo_loading:{assign_type:'0',take_status:'1',is_batch:'0'},custom_freight:{},order_custom_freight:{},"
                + "images:{proof_pic:[],loading_pic:[],unloading_pic:[]},goods:[" + g + "]}").getAsJsonObject();
    }

    private TransOrderListActivity openList() {
        return fromMenu(R.id.menuTransOrder, TransOrderListActivity.class);
    }

    private TransOrderDetailsActivity openDetails(String code) {
        return openDetails(openList(), code);
    }

    /** Waits for the tab to show n waybills. */
    private static void rows(TransOrderListActivity list, int tab, int n) {
        // The count must equal n exactly, so a tab that has loaded more or fewer rows keeps the
        // wait going.
        waitFor(() -> tab(list, tab).myOrderModels.size() == n);
    }

    private static TransOrderDetailsActivity openDetails(TransOrderListActivity list, String code) {
        // A list row shows its code after the 运单号: prefix, and that text is what gets tapped.
        tap(list, "运单号:" + code);
        TransOrderDetailsActivity details = open(TransOrderDetailsActivity.class, nextStarted(list));
        // The details screen is taken as loaded once its tab layout has all five tabs.
        waitFor(() -> details.orderTabLayout.getTabCount() == 5);
        return details;
    }

    @Test
    public void listShowsTheTabsWaybillsAndBatchesThem() {
        // 21 waybills at status 10 are one more than the 20 the first tab shows at first, so the
        // 21st only arrives after a scroll to the end.
        for (int i = 1; i <= 21; i++) seed("W" + i, 10, "钢材");
        seed("W40", 40, "钢材");
        TransOrderListActivity list = openList();
        assertEquals(7, list.orderTabLayout.getTabCount());
        rows(list, 0, 20);
        tap(list, "已装货");
        rows(list, 3, 1);
        // The status-40 waybill is the only row on the tab at index 3, which is reached by tapping
        // 已装货.
        assertEquals("W40", ((MyTransOrderModel) tab(list, 3).myOrderModels.get(0)).getWaybill_code());
        // scrolled to its end, the first tab loads the 21st waybill
        tap(list, "待处理");
        RecyclerView rows = tab(list, 0).getView().findViewById(R.id.order_list_recycler);
        // Scrolling far past the end makes the tab load further rows, taking its count from 20 to
        // 21.
        rows.scrollBy(0, 100000);
        rows(list, 0, 21);
        // the filter's waybill code narrows the tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(list, R.id.right_img);
        // The code field is found through its label: two parents up from the label is the row that
        // holds the R.id.etValue input.
        View codeRow = (View) await(list, "运单号").getParent().getParent();
        ((EditText) codeRow.findViewById(R.id.etValue)).setText("W21");
        tap(list, "确定");
        // Filtering on W21 leaves exactly one of the 21 rows in the first tab.
        rows(list, 0, 1);
        // batch mode: tick one row, the bar counts it
        tap(list, "批量");
        View bar = tab(list, 0).bottomView;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The first checkbox found in the tab is ticked, and the bar's count text must then read
        // 已选1个.
        tab(list, 0).getView().findViewById(R.id.checkbox).performClick();
        waitFor(() -> "已选1个".equals(((TextView) bar.findViewById(R.id.tvCount)).getText().toString()));
    }

    @Test
    public void detailsShowFiveTabsAndTheActionsOfTheStatus() {
        seed("W1", 10, "钢材");
        TransOrderDetailsActivity details = openDetails("W1");
        // A status-10 waybill must offer split, edit and loading. The wait holds until all three
        // labels have appeared on the details screen.
        waitFor(() -> find(details, "运单拆分", false) != null && find(details, "运单编辑", false) != null
                && find(details, "运单配载", false) != null);
    }

    @Test
    public void editSavesTheWaybill() {
        seed("W1", 10, "钢材");
        TransOrderDetailsActivity details = openDetails("W1");
        tap(details, "运单编辑");
        TransOrderEditActivity edit = open(TransOrderEditActivity.class, nextStarted(details));
        RecyclerView form = edit.findViewById(R.id.transRecycler);
        // Each round scrolls the form 100 px. It stops only when the text 500, the seeded amount,
        // belongs to an EditText, so a read-only 500 elsewhere doesn't end the wait.
        waitFor(() -> {   // scrolls down to the driver freight
            form.scrollBy(0, 100);
            return find(edit, "500", false) instanceof EditText;
        });
        ((EditText) find(edit, "500", false)).setText("650");
        click(edit, R.id.btnEditOrder);
        waitFor(edit::isFinishing);
        // stored is read once the screen has finished. The amount must have gone from the seeded
        // 500 to 650.
        assertEquals("650", stored("waybill", "waybill_code", "W1").get("amount").getAsString());
        assertEquals("易碎", stored("waybill", "waybill_code", "W1").get("remark").getAsString());   // kept, though not edited
    }

    @Test
    public void loadingOntoAFleetAssignsIt() {
        seed("W1", 10, "钢材");
        // One fleet row is seeded so the fleet picker has a row to tap.
        server.seed("motorcade", JsonParser.parseString(
                "{name:'一车队',captain_name:'王五',captain_mobile:'13900000003'}").getAsJsonObject());
        TransOrderListActivity list = openList();
        tap(list, "运单配载");
        TransOrderChooseTypeActivity type = open(TransOrderChooseTypeActivity.class, nextStarted(list));
        tap(type, "车队");
        tap(type, "下一步");
        Intent pick = nextStarted(type);
        // Choosing 车队 must put type 1 into the picker's intent. A missing extra would read as -1.
        assertEquals(1, pick.getIntExtra("type", -1));
        ChooseCaptainListActivity fleets = open(ChooseCaptainListActivity.class, pick);
        tap(fleets, "一车队");
        // The toast has to match this text exactly, and it must come from the 确认指派 tap inside the
        // lambda.
        expectToast("恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单", () -> tap(fleets, "确认指派"));
        JsonObject w = stored("waybill", "waybill_code", "W1");
        // Assigning to a fleet takes status 10 to 20, sets cargo_loading_type to 1 and puts the
        // fleet's name into carriers_info.
        assertEquals("20", w.get("waybill_status").getAsString());
        assertEquals("1", w.get("cargo_loading_type").getAsString());
        assertTrue(w.get("carriers_info").getAsString().contains("一车队"));
    }

    @Test
    public void theLoadingTipsListTheirRules() {
        seed("W1", 10, "钢材");
        TransOrderListActivity list = openList();
        tap(list, "运单配载");
        TransOrderChooseTypeActivity type = open(TransOrderChooseTypeActivity.class, nextStarted(list));
        tap(type, "注意事项");
        // Both tips are matched as whole texts, including their closing punctuation.
        await(type, "内部单平台不支持开票；");
        await(type, "内部单可指派企业内部及企业社会司机，外部单仅可指派给企业社会司机；");
    }

    @Test
    public void loadingOntoAConsignorAddedOnThePicker() {
        seed("W1", 10, "钢材");
        // One consignor is seeded first, so the consignor added through the dialog is expected at
        // index 1 of the table.
        server.seed("consignor", JsonParser.parseString("{name:'赵六',mobile:'13900000004'}").getAsJsonObject());
        TransOrderDetailsActivity details = openDetails("W1");
        tap(details, "运单配载");
        TransOrderChooseTypeActivity type = open(TransOrderChooseTypeActivity.class, nextStarted(details));
        tap(type, "委托人");
        tap(type, "委托人接单");
        tap(type, "下一步");
        ChooseCarrierListActivity consignors = open(ChooseCarrierListActivity.class, nextStarted(type));
        tap(consignors, "添加委托人");
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etInput)).setText("13900000005");
        expectToast("添加委托人成功", () -> tap(consignors, "确定"));
        // The mobile typed into the dialog's R.id.etInput must reach the server as the new row's
        // mobile.
        assertEquals("13900000005", server.rows("consignor").get(1).get("mobile").getAsString());
        tap(consignors, "添加委托人");   // the list's query keeps the dialog's mobile_list
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etInput)).setText("13900000006");
        expectToast("添加委托人成功", () -> tap(consignors, "确定"));
        // The second added consignor must also appear in the picker's list.
        await(consignors, "13900000006");
        // The first added consignor, not the latest one, is picked and assigned, and carriers_info
        // must then hold its mobile.
        tap(consignors, "13900000005");
        expectToast("恭喜您保存并指派成功,如果委托人在72小时后未接单，系统会自动取消该配载单", () -> tap(consignors, "确认指派"));
        assertTrue(stored("waybill", "waybill_code", "W1").get("carriers_info").getAsString().contains("13900000005"));
    }

    /** Picks the stored driver 张三 on the choose-type screen's default choice (outer, driver) and assigns him. */
    private void assignDefaultDriver(Activity from) {
        // The intent read here is the one started by from, so the caller has to tap a loading
        // action just before calling this.
        TransOrderChooseTypeActivity type = open(TransOrderChooseTypeActivity.class, nextStarted(from));
        tap(type, "下一步");
        ChooseDriverListActivity drivers = open(ChooseDriverListActivity.class, nextStarted(type));
        tap(drivers, "张三");
        expectToast("恭喜您保存并指派成功,如果司机在72小时后未接单，系统会自动取消该配载单", () -> tap(drivers, "确认指派"));
    }

    @Test
    public void loadingOntoTheDefaultDriverAssignsHim() {
        seed("W1", 10, "钢材");
        // One driver row is seeded with driver_category_type 0. assignDefaultDriver taps this
        // driver by name.
        server.seed("driver", row("driver_name", "张三", "driver_mobile", "13900000001", "driver_category_type", "0"));
        TransOrderListActivity list = openList();
        tap(list, "运单配载");
        assignDefaultDriver(list);
        JsonObject w = stored("waybill", "waybill_code", "W1");
        assertEquals("20", w.get("waybill_status").getAsString());
        assertEquals("1", w.get("cargo_loading_type").getAsString());
        // For a driver, the check on carriers_info uses the mobile;
        // reloadingALoadedWaybillAssignsTheNewDriver checks the name instead.
        assertTrue(w.get("carriers_info").getAsString().contains("13900000001"));
    }

    @Test
    public void reloadingALoadedWaybillAssignsTheNewDriver() {
        seed("W2", 20, "钢材");
        server.seed("driver", row("driver_name", "张三", "driver_mobile", "13900000001", "driver_category_type", "0"));
        TransOrderListActivity list = openList();
        tap(list, "已指派");
        // A status-20 waybill sits on the tab at index 1 (已指派), where its row offers 重新配载.
        rows(list, 1, 1);
        tap(list, "重新配载");
        assignDefaultDriver(list);
        assertTrue(stored("waybill", "waybill_code", "W2").get("carriers_info").getAsString().contains("张三"));
    }

    @Test
    public void removingTheLoadingSendsTheWaybillBack() {
        seed("W2", 20, "钢材");
        TransOrderListActivity list = openList();
        tap(list, "已指派");
        rows(list, 1, 1);
        tap(list, "运单号:W2");
        TransOrderDetailsActivity details = open(TransOrderDetailsActivity.class, nextStarted(list));
        tap(details, "配载移除");
        expectToast("配载移除成功", () -> tap(details, "确定"));
        // Removing the loading takes the waybill from status 20 back to 10.
        assertEquals("10", stored("waybill", "waybill_code", "W2").get("waybill_status").getAsString());
    }

    @Test
    public void unfinishedWaybillCannotBeLoaded() {
        seed("W1", 10, "钢材");
        // W0 is seeded with no goods, addresses or loading data, which makes it the unfinished
        // waybill. W1 stays complete beside it.
        server.seed("waybill", JsonParser.parseString("{waybill_code:'W0',waybill_status:10,amount:'0',created_at:'1700000000'}").getAsJsonObject());
        TransOrderListActivity list = openList();
        rows(list, 0, 2);
        View row = find(list, "运单号:W0", false);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View buttons = row.findViewById(R.id.orderButtons);
        expectToast("运单信息未完善，请完善信息后再进行配载。", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            find(buttons, "运单配载", false).performClick();
        });
        // The refused loading must start no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void splitByGoodsSendsTheTickedLines() {
        seed("W3", 10, "钢材", "水泥");
        TransOrderDetailsActivity details = openDetails("W3");
        tap(details, "运单拆分");
        SplitTransOrderMutiGoodsActivity split = open(SplitTransOrderMutiGoodsActivity.class, nextStarted(details));
        // Only the second goods line is ticked, and it carries id 2 from the numbering in
        // waybill().
        tap(split, "水泥");
        tap(split, "确认拆分");
        waitFor(() -> !server.rows("waybillSplit").isEmpty());
        assertEquals("2", server.rows("waybillSplit").get(0).get("goods_id").getAsString());
        assertEquals("W3", server.rows("waybillSplit").get(0).get("waybill_code").getAsString());
    }

    @Test
    public void splitByQuantityNeedsTwoLinesThenSendsThem() {
        seed("W1", 10, "钢材");
        TransOrderDetailsActivity details = openDetails("W1");
        tap(details, "运单拆分");
        SplitTransOrderActivity split = open(SplitTransOrderActivity.class, nextStarted(details));
        RecyclerView lines = split.findViewById(R.id.recyclerSplit);
        // The wait holds until at least two children are laid out: the seeded line and the list's
        // footer.
        waitFor(() -> lines.getChildCount() > 1);
        ((EditText) lines.getChildAt(0).findViewById(R.id.tvGoodMoney)).setText("300");
        // With one goods line, 完成 is refused with this toast before anything is sent.
        expectToast("至少拆分两条货物", () -> tap(split, "完成"));
        tap(split, "+ 添加货物");
        waitFor(() -> lines.getAdapter().getItemCount() == 3 && lines.getChildCount() > 1);   // two lines and the footer
        // After the added line, child 1 is the new goods line and no longer the footer.
        EditText sum = lines.getChildAt(1).findViewById(R.id.tvGoodSum);
        sum.requestFocus();
        sum.setText("4");   // of the 10 on the waybill; the first line keeps the other 6
        ((EditText) lines.getChildAt(1).findViewById(R.id.tvGoodMoney)).setText("200");
        tap(split, "完成");
        waitFor(() -> !server.rows("waybillSplit").isEmpty());
        JsonArray goods = server.rows("waybillSplit").get(0).getAsJsonArray("goods");
        // The first line's unit_num falls from the seeded 10 to 6, which is what is left after 4
        // go to the new line.
        assertEquals("6", goods.get(0).getAsJsonObject().get("unit_num").getAsString());
        assertEquals("4", goods.get(1).getAsJsonObject().get("unit_num").getAsString());
        assertEquals("200", goods.get(1).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void cancelMovesTheWaybillToTheBinWhereItIsDeleted() {
        seed("W1", 10, "钢材");
        TransOrderListActivity list = openList();
        TransOrderDetailsActivity details = openDetails(list, "W1");
        // 运单取消 is reached through tapMore on the R.id.transButtons bar, not tapped directly.
        tapMore(details, details.findViewById(R.id.transButtons), "运单取消");
        expectToast("取消运单成功", () -> tap(details, "确定"));
        // Cancelling takes status 10 to 70.
        assertEquals("70", stored("waybill", "waybill_code", "W1").get("waybill_status").getAsString());
        // the list follows to its 回收站 tab, where the waybill can be deleted for good
        waitFor(() -> list.orderViewPager.getCurrentItem() == 6);
        rows(list, 6, 1);
        // The details screen is finished before the list's delete button and its 确定 are tapped.
        details.finish();
        tap(list, "彻底删除");
        tap(list, "确定");
        // Deleting for good removes the row, so stored returns null instead of a row with a new
        // status.
        waitFor(() -> stored("waybill", "waybill_code", "W1") == null);
    }

    @Test
    public void addToAnExistingLoadingOrder() {
        seed("W1", 10, "钢材");
        // One loading order, CL1, is seeded with enable set to true. The add screen lists it under
        // 配载单号:CL1.
        server.seed("cargoLoading", JsonParser.parseString("{cargo_loading_sn:'CL1',created_at:'1700000000',"
                + "departure_place:'北京',destination:'上海',driver_freight:'800',waybill_count:2,status:'0',enable:true}")
                .getAsJsonObject());
        TransOrderDetailsActivity details = openDetails("W1");
        tapMore(details, details.findViewById(R.id.transButtons), "添加至已有配载单");
        AddToLoadingOrderListActivity add = open(AddToLoadingOrderListActivity.class, nextStarted(details));
        tap(add, "配载单号:CL1");
        expectToast("添加成功", () -> click(add, R.id.confirmButton));
        // Joining an existing loading order sets the waybill's cargo_loading_sn to CL1 and moves
        // it to status 20.
        assertEquals("CL1", stored("waybill", "waybill_code", "W1").get("cargo_loading_sn").getAsString());
        assertEquals("20", stored("waybill", "waybill_code", "W1").get("waybill_status").getAsString());
    }

    /** The details of the waybill on the list's tab with this title. */
    private TransOrderDetailsActivity openDetails(String tab, String code) {
        TransOrderListActivity list = openList();
        // The list starts on its first tab, so the waybill's tab has to be tapped before the row
        // can be found.
        tap(list, tab);
        return openDetails(list, code);
    }

    /** Opens the time picker from the row with this label and takes the time it offers (now). */
    private static void pickTime(Activity screen, String label) {
        tap(screen, label);
        // R.id.tx_finish closes the dialog and keeps the time it opened with.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
    }

    @Test
    public void loadingIsConfirmedWithTimeAndPhotoThenCancelled() throws Exception {
        seed("W1", 30, "钢材");
        // A status-30 waybill sits under the 已接单 tab, where 确认装货 is offered.
        TransOrderDetailsActivity details = openDetails("已接单", "W1");
        tap(details, "确认装货");
        ConfirmGoodsLoadingActivity loading = open(ConfirmGoodsLoadingActivity.class, nextStarted(details));
        // Confirming with no time is refused with this toast. The photo and the time are only
        // supplied after that.
        expectToast("请填写装货时间", () -> click(loading, R.id.confirmButton));
        pickPhoto(loading, R.id.recyclerUpload);
        pickTime(loading, "装货时间");
        click(loading, R.id.confirmButton);
        waitFor(loading::isFinishing);
        JsonObject w = stored("waybill", "waybill_code", "W1");
        assertEquals("40", w.get("waybill_status").getAsString());
        // The saved loading_time must be greater than 1700000000, the created_at value seeded on
        // every waybill.
        assertTrue(w.get("loading_time").getAsLong() > 1700000000L);
        // The stored picture address must start with server.baseUrl(), which shows the photo was
        // uploaded to the test server before the waybill was saved.
        assertTrue(w.getAsJsonObject("images").getAsJsonArray("loading_pic").get(0).getAsString().startsWith(server.baseUrl()));
        // the details reload at 已装货, where loading can be taken back
        tap(details, "取消装货");
        expectToast("取消装货成功", () -> tap(details, "确定"));
        // Cancelling the loading takes the status from 40 back to 30.
        assertEquals("30", stored("waybill", "waybill_code", "W1").get("waybill_status").getAsString());
    }

    @Test
    public void unloadingThenReceiptSignedByTheUser() {
        seed("W1", 40, "钢材");
        TransOrderDetailsActivity details = openDetails("已装货", "W1");
        tap(details, "确认卸货");
        ConfirmGoodsLoadingActivity unloading = open(ConfirmGoodsLoadingActivity.class, nextStarted(details));
        pickTime(unloading, "卸货时间");
        click(unloading, R.id.confirmButton);
        waitFor(unloading::isFinishing);
        // Unloading takes status 40 to 50, and receipt then takes 50 to 60.
        assertEquals("50", stored("waybill", "waybill_code", "W1").get("waybill_status").getAsString());
        tap(details, "确认收货");
        ConfirmReceiveTransOrderActivity receive = open(ConfirmReceiveTransOrderActivity.class, nextStarted(details));
        EditText signer = receive.findViewById(R.id.etSigner);
        waitFor(() -> signer.length() > 0);   // the user's nickname
        click(receive, R.id.confirmButton);
        waitFor(receive::isFinishing);
        assertEquals("60", stored("waybill", "waybill_code", "W1").get("waybill_status").getAsString());
        // sign_user has to equal whatever the signer field held when 确认收货 was confirmed.
        assertEquals(signer.getText().toString(), stored("waybill", "waybill_code", "W1").get("sign_user").getAsString());
    }

    @Test
    public void exceptionIsReportedWithStageTypeAndDescription() {
        seed("W1", 40, "钢材");
        TransOrderDetailsActivity details = openDetails("已装货", "W1");
        tapMore(details, details.findViewById(R.id.transButtons), "异常上报");
        ExceptionUploadActivity report = open(ExceptionUploadActivity.class, nextStarted(details));
        click(report, R.id.llContent);
        // R.id.llContent starts an activity. Its result is handed back by hand with extra_remark,
        // and that remark must be stored as desc.
        shadowOf(report).receiveResult(nextStarted(report), Activity.RESULT_OK, new Intent().putExtra("extra_remark", "外箱破损"));
        tap(report, "运输异常");
        tap(report, "破损");
        tap(report, "确定");
        waitFor(report::isFinishing);
        JsonObject w = stored("waybill", "waybill_code", "W1");
        // With 运输异常 and 破损 chosen, the report must be stored with stage 3, abnormal_type 2 and
        // report_abnormal_status 1.
        assertEquals("3", w.get("stage").getAsString());
        assertEquals("2", w.get("abnormal_type").getAsString());
        assertEquals("外箱破损", w.get("desc").getAsString());
        assertEquals("1", w.get("report_abnormal_status").getAsString());
    }

    @Test
    public void proofIsUploadedAndShownWithTheGoodsPicturesAndTheLog() throws Exception {
        JsonObject w = waybill("W1", 60, "钢材");
        // One loading picture is put into the seeded images, so the goods pictures screen has an
        // entry under 装货图片.
        w.getAsJsonObject("images").add("loading_pic", JsonParser.parseString("['" + server.baseUrl() + "/l.jpg']"));
        server.seed("waybill", w);
        // This log row is later shown as its dept, a space, the user in 【】 and then desc.
        server.seed("waybillLog", JsonParser.parseString(
                "{waybill_code:'W1',created_at:'2023-11-15 08:00',dept:'调度部',user:'管理员',desc:'确认收货'}").getAsJsonObject());
        TransOrderDetailsActivity details = openDetails("已收货", "W1");
        View buttons = details.findViewById(R.id.transButtons);
        tap(details, "凭证上传");
        UploadProofActivity upload = open(UploadProofActivity.class, nextStarted(details));
        pickPhoto(upload, R.id.uploadRecycler);
        RecyclerView bar = buttons.findViewById(R.id.recyclerButton);
        // The bar's adapter is captured here, and a different adapter later shows that the details
        // have reloaded.
        Object before = bar.getAdapter();
        click(upload, R.id.confirmButton);
        waitFor(() -> upload.isFinishing() && bar.getAdapter() != before);   // the details reload
        // Exactly one proof picture must be stored, taken from the single photo picked.
        assertEquals(1, stored("waybill", "waybill_code", "W1").getAsJsonObject("images").getAsJsonArray("proof_pic").size());
        tapMore(details, buttons, "相关凭证");
        await(open(ProofListActivity.class, nextStarted(details)), "图片1");
        tapMore(details, buttons, "装卸货图片");
        await(open(GoodsUploadPicListActivity.class, nextStarted(details)), "装货图片");
        tapMore(details, buttons, "操作日志");
        await(open(OrderGoodsRouteActivity.class, nextStarted(details)), "调度部 【管理员】确认收货");
    }

    @Test
    public void loadingAWaybillLoadedMeanwhileIsRefused() {
        seed("W1", 30, "钢材");
        TransOrderDetailsActivity details = openDetails("已接单", "W1");
        // meanwhile the driver confirms the loading on his own phone
        OkGo.<List<String>>post("https://tapp.example/api/V1_0_6_3/waybill/loading").params("waybill_code", "W1")
                .execute(new AesCallBack<List<String>>(details, false) {});
        waitFor(() -> "40".equals(stored("waybill", "waybill_code", "W1").get("waybill_status").getAsString()));
        // Because the details were loaded at status 30, 确认装货 is still offered, but tapping it must
        // raise this toast naming W1.
        expectToast("运单W1状态已变更，请刷新后重试", () -> tap(details, "确认装货"));
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
