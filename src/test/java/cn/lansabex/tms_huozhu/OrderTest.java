/*
 * Robolectric tests of the order screens run against the test server: adding an order with each
 * picker, validation, the order list's tabs, paging and filter, details, editing and copying,
 * cancel, restore and delete, batch organisation changes, and segments. Views are found by their
 * text: a view is laid out 1080 wide and very tall so that its RecyclerViews bind every row, and
 * the search then climbs from the matching TextView to the row. Because Robolectric does not
 * deliver activity results by itself, clickOpens opens the started screen, and returnResult later
 * hands the finished screen's result back to the form. That order is needed for each picker step.
 * Assertions check both the UI and the stored server rows.
 */
package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseAddressActivity;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddGoodSheetActivity;
import cn.lansabex.tms_huozhu.ui.main.index.RemarkActivity;
import cn.lansabex.tms_huozhu.ui.main.order.CarrierOrganizationsActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderDetailsActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsImageActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderGoodsRouteActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.order.SegmentOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.order.SegmentOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderListActivity;
import cn.lansabex.tms_huozhu.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: add, list, details, edit and copy, cancel / restore / delete, segments. */
public class OrderTest extends AppTest {

    /** Lays a view out as on a very tall screen, so every row of its (nested) lists is bound. */
    private static <V extends View> V laidOut(V v) {
        // A height of 20000 px is tall enough for every row in these lists to be bound.
        return laidOut(v, 20000);
    }

    private static <V extends View> V laidOut(V v, int height) {
        // Both specs are EXACTLY, so the view takes exactly 1080 by height pixels whatever its
        // layout params say.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout must follow measure. Only then does a RecyclerView create and bind the rows that
        // fit.
        v.layout(0, 0, 1080, height);
        return v;
    }

    /** The view under parent showing this text (with this id unless 0), or null. */
    private static TextView withText(View parent, int id, String text) {
        // A TextView matches when the id is 0 (meaning any id) or equal to the given id, and its
        // text equals the given text exactly.
        if (parent instanceof TextView && (id == 0 || parent.getId() == id)
                && text.equals(((TextView) parent).getText().toString())) return (TextView) parent;
        if (parent instanceof ViewGroup) {
            // The search goes depth-first in child order and returns the first match, so with
            // duplicate texts the earlier row wins.
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) parent).getChildAt(i), id, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list item (a form row, a list row) holding the text (in the view with this id unless 0). */
    private static View item(View list, int id, String text) {
        View v = withText(laidOut(list), id, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View item(View list, String text) {
        return item(list, 0, text);
    }

    /** The order form's row with this title. */
    private static View formRow(Activity form, String title) {
        // The title is matched only in sub_title views, so a value that happens to equal a title
        // does not match.
        return item(form.findViewById(R.id.orderAddRecycler), R.id.sub_title, title);
    }

    /**
     * The text is set directly, without typing.
     */
    private static void typeIn(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /** The screen a click on the view starts, opened. */
    private static <T extends Activity> T clickOpens(Activity from, View view, Class<T> type) {
        view.performClick();
        return open(type, started(from));
    }

    /** The next screen started, past the location permission requests the address picker makes. */
    private static Intent started(Activity from) {
        Intent next;
        // Started intents without a component, the permission requests, are taken and dropped
        // until a screen intent is found.
        do next = nextStarted(from); while (next.getComponent() == null);
        return next;
    }

    /** Hands the finished screen's result back to the screen that started it for one. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must have finished already. Otherwise its result code and data are not final.
        assertTrue(child.isFinishing());
        // The child's own intent serves as the request intent, so the parent's onActivityResult
        // receives the result code and data that the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static PopupWindow shownPopup() {
        // The popup is checked twice, because it may exist before it is shown.
        waitFor(() -> latestPopup() != null
                && latestPopup().isShowing());
        return latestPopup();
    }

    /** Picks the option of the bottom choice dialog that shows this text, and confirms. */
    private static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        item(dialog.findViewById(R.id.bottomRecycler), option).performClick();
        // The choice takes effect only when the dialog's confirm button is pressed.
        dialog.findViewById(R.id.tv_dialog_comfirm).performClick();
    }

    /** The seed manager signed in, on the order form that tab 1 opens (the company signed on the PC side). */
    private OrderAddActivity addForm() {
        // Company 1 is marked as signed. Without this, tab 1 only shows the unsigned toast and
        // starts nothing, as the last test shows.
        server.seed("company", row("id", "1", "sign_state", "1"));
        MainActivity main = loginAsManager();
        // The menu's presence marks the main screen as loaded before tab 1 is tapped.
        waitFor(() -> main.findViewById(R.id.menuOrder) != null);
        click(main, R.id.tab1);
        OrderAddActivity add = open(OrderAddActivity.class, nextStarted(main));
        // The form builds its adapter asynchronously, and formRow needs that adapter.
        waitFor(() -> ((RecyclerView) add.findViewById(R.id.orderAddRecycler)).getAdapter() != null);
        return add;
    }

    /** Sender by a saved sender's name, receiver typed in with an address from the library. */
    private void fillAddresses(OrderAddActivity add) {
        ChooseAddressActivity start = clickOpens(add, add.findViewById(R.id.llEmptyStartAddress), ChooseAddressActivity.class);
        pause();
        // Typing a name shows a popup of saved senders that match it. Picking one fills that
        // sender in.
        type(start, R.id.etName, "张三");
        pause();
        item(shownPopup().getContentView().findViewById(R.id.recycler), "张三").performClick();
        // The title bar's right text confirms the address and finishes the picker.
        start.getRight_txt().performClick();
        returnResult(add, start);

        ChooseAddressActivity end = clickOpens(add, add.findViewById(R.id.llEmptyEndAddress), ChooseAddressActivity.class);
        pause();
        type(end, R.id.etName, "李四");
        type(end, R.id.etMobile, "13900000002");
        // The address text brings up suggestions from the seeded address library. The seeded
        // address is then picked from the popup.
        type(end, R.id.etAddress, "天津");
        pause();
        item(shownPopup().getContentView().findViewById(R.id.recycler), "天津市和平区南京路1号").performClick();
        end.getRight_txt().performClick();
        // This picker finishes asynchronously, so the test waits for it before the result is
        // handed back.
        waitFor(end::isFinishing);
        returnResult(add, end);
    }

    private void seedAddressBook() {
        // check_mode 4 on the saved sender becomes the order's settlement type: the form shows
        // "月结" and the order stores "4".
        server.seed("addresser", row("name", "张三", "mobile", "13900000001", "address", "北京市朝阳区建国路1号",
                "lat", "39.908", "lng", "116.460", "area", "北京市,北京市,朝阳区", "adcode", "110105",
                "status", "0", "check_mode", "4"));
        server.seed("address", row("address", "天津市和平区南京路1号", "area", "天津市,天津市,和平区",
                "lat", "39.117", "lng", "117.199"));
    }

    private JsonObject onlyOrder() {
        // The assertion confirms exactly one stored order before it is returned.
        assertEquals(1, server.rows("order").size());
        return server.rows("order").get(0);
    }

    @Test
    public void addAnOrderWithEveryPickerAndASegmentToACarrier() {
        seedAddressBook();
        // Freight config no 1 adds a "装卸费" row to the form. Its value is stored under
        // custom_freight as conf_1.
        server.seed("freightConf", row("no", "1", "name", "装卸费", "type", "0"));
        String org = server.seed("org", row("company_name", "华北分公司", "status", "0", "company_tel", "022-1", "company_address", "天津"));
        // This carrier has one site. That site's manager and address fill the contact row and the
        // segment's receive address.
        String carrier = server.seed("carrier", row("name", "顺达物流", "carrier_type", "1"));
        server.seed("site", row("carrier_id", carrier, "name", "天津站", "manager", "王站长", "tel", "022-2", "address", "天津港"));
        // This carrier is tapped first. It has no site, so picking it only shows a toast and
        // leaves the picker open.
        server.seed("carrier", row("name", "空港物流", "carrier_type", "1"));   // no sites yet
        OrderAddActivity add = addForm();
        fillAddresses(add);
        // the saved sender's settlement (check_mode 4) is taken over
        assertEquals("月结", ((TextView) formRow(add, "结算方式").findViewById(R.id.sub_value)).getText().toString());

        ChooseOrganizationsActivity orgs = clickOpens(add, formRow(add, "组织机构"), ChooseOrganizationsActivity.class);
        // Only one organisation is seeded, so the test waits until the list holds that row.
        waitFor(() -> ((RecyclerView) orgs.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
        item(orgs.findViewById(R.id.mRecyclerView), "华北分公司").performClick();
        returnResult(add, orgs);

        OrderAddGoodSheetActivity sheet = clickOpens(add, formRow(add, "货物信息"), OrderAddGoodSheetActivity.class);
        View goods = laidOut(sheet.findViewById(R.id.sheetRecycler));
        type(sheet, R.id.etGoodsName, "原煤");
        type(sheet, R.id.etGoodsNum, "12.5");
        // The sheet totals the goods quantities, so one row of 12.5 gives a total of 12.5.
        assertEquals("12.5", ((TextView) goods.findViewById(R.id.tvTotalSum)).getText().toString());
        sheet.getRight_txt().performClick();
        returnResult(add, sheet);
        // The form row summarises the sheet as a count of goods rows.
        assertEquals("共有1条货物", ((TextView) formRow(add, "货物信息").findViewById(R.id.sub_value)).getText().toString());

        typeIn(formRow(add, "应收客户运费"), R.id.sub_edit, "1200");
        typeIn(formRow(add, "装卸费"), R.id.sub_edit, "50");
        RemarkActivity remark = clickOpens(add, formRow(add, "备注"), RemarkActivity.class);
        type(remark, R.id.et_content_order_note, "轻装轻卸");
        remark.getRight_txt().performClick();
        returnResult(add, remark);

        formRow(add, "分段类型").performClick();
        // This segment type is what stores the order's type as "2" and links the carrier and site
        // to it.
        choose("提货到承运商");
        CarrierOrganizationsActivity carriers = clickOpens(add, formRow(add, "承运商"), CarrierOrganizationsActivity.class);
        waitFor(() -> ((RecyclerView) carriers.findViewById(R.id.mRecyclerView)).getAdapter() != null);
        item(carriers.findViewById(R.id.mRecyclerView), "空港物流").performClick();
        assertToast("该承运商暂无网点");
        assertFalse(carriers.isFinishing());
        item(carriers.findViewById(R.id.mRecyclerView), "顺达物流").performClick();
        returnResult(add, carriers);
        assertEquals("王站长", ((TextView) formRow(add, "联系人").findViewById(R.id.sub_value)).getText().toString());

        // Creating an order that has a segment opens the waybill list, which the next step takes.
        click(add, R.id.btnAddOrder);
        Intent bills = started(add);
        assertEquals(TransOrderListActivity.class.getName(), bills.getComponent().getClassName());
        assertToast("订单创建并分段成功");
        JsonObject order = onlyOrder();
        assertEquals("张三", order.getAsJsonArray("address").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("李四", order.get("receive_address_name").getAsString());
        assertEquals("原煤", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(org, order.get("organization_id").getAsString());
        assertEquals("50", order.getAsJsonObject("custom_freight").get("conf_1").getAsString());
        assertEquals("4", order.get("settlement_type").getAsString());
        assertEquals("轻装轻卸", order.get("remark").getAsString());
        assertEquals("2", order.get("type").getAsString());
        assertEquals(carrier, order.get("carrier_id").getAsString());
        // The site is the first one seeded, so its id is "1".
        assertEquals("1", order.get("site_id").getAsString());
        // the segment to the carrier's site, and its waybill on the waybill list that opened
        assertEquals("天津港", server.rows("segment").get(0).get("receive_address").getAsString());
        TransOrderListActivity waybills = open(TransOrderListActivity.class, bills);
        // The waybill list's tab 0 shows the one waybill that the segment made.
        waitFor(() -> tab(waybills, 0).myOrderModels.size() == 1);
    }

    @Test
    public void aMissingRequiredRowIsRefusedWithItsMessage() {
        seedAddressBook();
        OrderAddActivity add = addForm();
        fillAddresses(add);
        // The addresses are filled but no organisation is, so the organisation message is the one
        // shown.
        click(add, R.id.btnAddOrder);
        assertToast("请完善组织机构");
        assertEquals(0, server.rows("order").size());
    }

    @Test
    public void theHandlerPickerFillsTheHandlerAndPhoneOfASavedOne() {
        OrderAddActivity add = addForm();
        Utils.saveHandlerUsers(add, "王五", "13900000003");   // what an order saved with this handler leaves on the device
        // The arrow opens the handler picker, which lists the handlers saved on the device.
        formRow(add, "经办人").findViewById(R.id.sub_arrow).performClick();
        tap(add, "王五");
        assertEquals("王五", ((EditText) formRow(add, "经办人").findViewById(R.id.sub_edit)).getText().toString());
        // Picking a saved handler fills in their phone as well.
        assertEquals("13900000003", ((EditText) formRow(add, "经办人电话").findViewById(R.id.sub_edit)).getText().toString());
    }

    @Test
    public void offlineTheEmptyOrganisationListRetriesItsRequest() {
        OrderAddActivity add = addForm();
        // Without an active network the organisation request fails, and the adapter shows its
        // empty layout with one retry child.
        shadowOf((ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChooseOrganizationsActivity orgs = clickOpens(add, formRow(add, "组织机构"), ChooseOrganizationsActivity.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) orgs.findViewById(R.id.mRecyclerView)).getAdapter();
        waitFor(() -> adapter.getEmptyLayout() != null && adapter.getEmptyLayout().getChildCount() == 1);
        // The organisation is seeded only after the failure, so the retry alone can account for
        // the row.
        server.seed("org", row("company_name", "华北分公司", "status", "0"));
        // Tapping the empty layout's child sends the request again.
        adapter.getEmptyLayout().getChildAt(0).performClick();
        waitFor(() -> adapter.getData().size() == 1);
    }

    private static int rows(OrderListActivity list, int tab) {
        // tab returns the list page for this tab. myOrderModels are the model rows that page has
        // loaded.
        return tab(list, tab).myOrderModels.size();
    }

    /** An order as order/detail gives it, with the list row's address fields. */
    private String seedOrder(String code, int status) {
        // The JSON is written in single quotes and without quoted keys, which Gson parses
        // leniently. code and status are spliced in, and the seeded order's id is returned.
        return server.seed("order", JsonParser.parseString("{order_code:'" + code + "',order_status:'" + status
                + "',company_id:'1',organization_id:'1',organization_name:'演示物流有限公司',begin_time:'1700000000',"
                + "take_time:'1700003600',created_at:'1700000000',money:'800',settlement_type:'1',remark:'易碎',"
                + "custom_freight:{conf_1:'30'},loading_pic:['/standin/a.jpg'],"
                + "send_address_name:'张三',send_address_mobile:'13900000001',send_address_address:'北京市朝阳区建国路1号',"
                + "receive_address_name:'李四',receive_address_mobile:'13900000002',receive_address_address:'天津市和平区南京路1号',"
                + "address:[{name:'张三',mobile:'13900000001',address:'北京市朝阳区建国路1号',lat:'39.908',lng:'116.460',adcode:'110105'},"
                + "{name:'李四',mobile:'13900000002',address:'天津市和平区南京路1号',lat:'39.117',lng:'117.199',adcode:'120101'}],"
                + "goods:[{name:'原煤',category:'0100',unit:'1',unit_num:'10',unit_weight:'1',weight:'10',unit_price:'5'}]}").getAsJsonObject());
    }

    /** The value shown beside a detail row's title. */
    private static String value(Activity activity, String title) {
        View[] hit = new View[1];
        // Detail rows load asynchronously, so the test waits until a sub_title with this title
        // exists.
        waitFor(() -> (hit[0] = withText(activity.getWindow().getDecorView(), R.id.sub_title, title)) != null);
        // The value is found in the same parent row as the title.
        return ((TextView) ((View) hit[0].getParent()).findViewById(R.id.sub_value)).getText().toString();
    }

    private static RecyclerView list(OrderListActivity list, int tab) {
        // The recycler inside the page for this tab is returned.
        return tab(list, tab).getView().findViewById(R.id.order_list_recycler);
    }

    private OrderListActivity orderList() {
        return fromMenu(R.id.menuOrder, OrderListActivity.class);
    }

    @Test
    public void theListShowsTabsLoadsMoreAndFilters() {
        // This seeds 21 pending orders with codes HYBD01 to HYBD21, one more than a 20-row first
        // page.
        for (int i = 1; i <= 21; i++) seedOrder(String.format("HYBD%02d", i), 10);
        // without a sender address (send_address_address)
        server.seed("order", row("order_code", "HYBD-GONE", "order_status", "40", "created_at", "1700000000", "money", "800"));
        OrderListActivity list = orderList();
        // The first page holds 20 rows, so the load-more request has to fetch the 21st.
        waitFor(() -> rows(list, 0) == 20);
        RecyclerView recycler = list(list, 0);
        // A height of 1920 binds only the top rows. The first row is HYBD21, the last one seeded,
        // which shows that the list is newest first.
        assertEquals("订单号:HYBD21", ((TextView) laidOut(recycler, 1920).getChildAt(0).findViewById(R.id.tvOrderId)).getText().toString());
        // Scrolling past the end triggers load-more, which adds the last order.
        recycler.scrollBy(0, 100000);
        waitFor(() -> rows(list, 0) == 21);

        // Tab 3 lists status 40 orders, so only the order without a sender address appears there.
        list.orderViewPager.setCurrentItem(3);
        waitFor(() -> rows(list, 3) == 1);
        assertEquals("HYBD-GONE", ((MyOrderModel) tab(list, 3).myOrderModels.get(0)).getOrder_code());
        View gone = item(list(list, 3), "订单号:HYBD-GONE");
        assertEquals("800", text(gone, R.id.tvMoney));
        // Orders on this tab offer a restore button. The row shows even though the order has no
        // sender address.
        assertNotNull(find(gone, "恢复数据", false));

        list.orderViewPager.setCurrentItem(0);
        // The filter is opened only after the tab switch has settled.
        pause();
        click(list, R.id.right_img);
        View filter = latestPopup().getContentView();
        EditText code = item(filter.findViewById(R.id.recyclerBase), "订单号").findViewById(R.id.etValue);
        code.requestFocus();   // the field takes the text into the filter while it has focus
        code.setText("HYBD07");
        // Completing the filter with code HYBD07 reloads tab 0 with only that order.
        filter.findViewById(R.id.tvFilterComplete).performClick();
        waitFor(() -> rows(list, 0) == 1);
    }

    @Test
    public void detailsShowTheOrderItsFreightSettlementPhotosAndLogs() {
        server.seed("freightConf", row("no", "1", "name", "装卸费", "type", "0"));
        String id = seedOrder("HYBD01", 20);
        // Seeding again with the order's id gives it a goods row whose unit weight is empty, and
        // the details must still show it.
        server.seed("order", JsonParser.parseString("{id:'" + id + "',goods:[{name:'原煤',category:'0100',unit:'1',"
                + "unit_num:'10',unit_weight:'',weight:'10',unit_price:'5'}]}").getAsJsonObject());   // no unit weight
        // The settlement names the order by its code HYBD01, so the details show its settlement
        // number.
        server.seed("customerSettlement", row("order_codes", "HYBD01", "customer_settlement_code", "JS0001",
                "company_name", "演示物流有限公司", "write_off_status", "1", "order_count", "1", "total_money_receivable", "800"));
        server.seed("orderLog", row("order_id", id, "created_at", "2023-11-15 06:13", "dept", "调度部", "user", "管理员", "desc", "创建订单"));
        server.seed("goodsLog", row("order_id", id, "created_at", "2023-11-15 08:00", "city", "北京", "desc", "已装货"));
        OrderListActivity list = orderList();
        // Status 20 orders are on tab 1, which the details show as "进行中".
        list.orderViewPager.setCurrentItem(1);
        waitFor(() -> rows(list, 1) == 1);
        item(list(list, 1), "订单号:HYBD01").performClick();
        OrderDetailsActivity details =
                open(OrderDetailsActivity.class, started(list));
        assertEquals("HYBD01", value(details, "订单号"));
        assertEquals("进行中", value(details, "订单状态"));
        waitFor(() -> find(details, "张三", false) != null);
        assertEquals("原煤", value(details, "货物名称"));
        // The freight value comes from custom_freight conf_1, labelled with the name of freight
        // config no 1.
        assertEquals("30", value(details, "装卸费"));
        assertEquals("JS0001", value(details, "结算单号"));

        tap(details, "操作日志");
        // The operation log opens in the same route screen class as the goods tracking.
        Activity log = open(OrderGoodsRouteActivity.class, started(details));
        waitFor(() -> find(log, "调度部 【管理员】创建订单", false) != null);
        View buttons = details.findViewById(R.id.orderButtons);
        // Goods tracking and photos sit behind the buttons row's "more" entry, which tapMore goes
        // through.
        tapMore(details, buttons, "货物跟踪");
        OrderGoodsRouteActivity route =
                open(OrderGoodsRouteActivity.class, started(details));
        waitFor(() -> find(route, "[北京] 已装货", false) != null);
        tapMore(details, buttons, "关联图片");
        Activity photos = open(OrderGoodsImageActivity.class, started(details));
        // One loading picture is listed under "装货图片" as "图片1".
        waitFor(() -> find(photos, "装货图片", false) != null && find(photos, "图片1", false) != null);
    }

    @Test
    public void editAPendingOrderAndCopyIt() {
        String id = seedOrder("HYBD01", 10);
        OrderListActivity list = orderList();
        waitFor(() -> rows(list, 0) == 1);
        // The row is kept so that its buttons can still be used for the copy step after the edit.
        View row = item(list(list, 0), "订单号:HYBD01");
        tap(list, "订单编辑");
        OrderAddActivity edit = open(OrderAddActivity.class, started(list));
        waitFor(() -> ((RecyclerView) edit.findViewById(R.id.orderAddRecycler)).getAdapter() != null);
        // In edit mode the submit button reads "保存修改" instead of creating.
        assertEquals("保存修改", ((TextView) edit.findViewById(R.id.btnAddOrder)).getText().toString());
        typeIn(formRow(edit, "应收客户运费"), R.id.sub_edit, "900");
        click(edit, R.id.btnAddOrder);
        waitFor(edit::isFinishing);
        assertToast("订单保存成功");
        assertEquals("900", stored("order", "id", id).get("money").getAsString());
        // Saving an edit changes the stored order rather than adding one.
        assertEquals(1, server.rows("order").size());

        tapMore(list, row.findViewById(R.id.orderButtons), "复制新增");
        OrderAddActivity copy = open(OrderAddActivity.class, started(list));
        waitFor(() -> ((RecyclerView) copy.findViewById(R.id.orderAddRecycler)).getAdapter() != null);
        click(copy, R.id.btnAddOrder);
        waitFor(copy::isFinishing);
        assertToast("订单创建成功");
        assertEquals(2, server.rows("order").size());
        JsonObject copied = server.rows("order").get(1);
        // The copy gets a new order code but keeps the goods and the receiver.
        assertTrue(!copied.get("order_code").getAsString().equals("HYBD01"));
        assertEquals("原煤", copied.getAsJsonArray("goods").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("李四", copied.get("receive_address_name").getAsString());
    }

    @Test
    public void cancelDeleteRestoreAndChangeTheOrganisationOneAndInBatch() {
        // a is pending (10). b and c are already cancelled (40), so after a is cancelled the
        // cancelled tab holds three orders.
        String a = seedOrder("HYBD01", 10), b = seedOrder("HYBD02", 40), c = seedOrder("HYBD03", 40);
        String org = server.seed("org", row("company_name", "华北分公司", "status", "0"));
        OrderListActivity list = orderList();
        waitFor(() -> rows(list, 0) == 1);
        tapMore(list, item(list(list, 0), "订单号:HYBD01").findViewById(R.id.orderButtons), "订单取消");
        tap(list, "确定");
        waitFor(() -> stored("order", "id", a).get("order_status").getAsString().equals("40"));
        assertToast("订单取消成功");

        // After cancelling, the list switches to tab 3 by itself.
        waitFor(() -> list.orderViewPager.getCurrentItem() == 3 && rows(list, 3) == 3);
        tap(list, "彻底删除");   // the newest row's (HYBD03)
        tap(list, "确定");
        waitFor(() -> stored("order", "id", c) == null);
        waitFor(() -> rows(list, 3) == 2);
        // The right text switches the tab into batch mode, which shows the bottom bar with
        // select-all.
        list.getRight_txt().performClick();   // 批量
        tab(list, 3).bottomView.findViewById(R.id.tvCheckAll).performClick();
        tap(list, "数据恢复");
        tap(list, "确定");
        // Batch restore puts both remaining cancelled orders back to status 10.
        waitFor(() -> stored("order", "id", a).get("order_status").getAsString().equals("10")
                && stored("order", "id", b).get("order_status").getAsString().equals("10"));

        list.orderViewPager.setCurrentItem(0);
        waitFor(() -> rows(list, 0) == 2);
        // Select-all on tab 0 covers a and b, so the organisation change below applies to both.
        tab(list, 0).bottomView.findViewById(R.id.tvCheckAll).performClick();
        tapMore(list, tab(list, 0).bottomView, "组织机构修改");
        ChooseOrganizationsActivity orgs = open(ChooseOrganizationsActivity.class, started(list));
        waitFor(() -> ((RecyclerView) orgs.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
        item(orgs.findViewById(R.id.mRecyclerView), "华北分公司").performClick();
        // Picking an organisation in batch mode saves it at once and finishes the picker, without
        // a result step.
        waitFor(orgs::isFinishing);
        assertEquals(org, stored("order", "id", a).get("organization_id").getAsString());
        assertEquals("华北分公司", stored("order", "id", b).get("organization_name").getAsString());
    }

    @Test
    public void segmentsMakeWaybillsAndCarrierWaybillsAndCanBeCancelled() {
        String id = seedOrder("HYBD01", 10);
        OrderListActivity list = orderList();
        waitFor(() -> rows(list, 0) == 1);
        tap(list, "运输分段");
        SegmentOrderListActivity segments =
                open(SegmentOrderListActivity.class, started(list));
        // The segment buttons become enabled only once the segment list has loaded.
        waitFor(() -> segments.findViewById(R.id.buttonToInner).isEnabled());
        segments.findViewById(R.id.buttonToInner).performClick();
        SegmentOrderActivity inner =
                open(SegmentOrderActivity.class, started(segments));
        waitFor(() -> find(inner, "直送", false) != null);
        tap(inner, "直送");
        tap(inner, "确定");
        waitFor(inner::isFinishing);
        assertToast("运输分段操作成功");
        // A direct inner segment sets the order to status 20 and makes one waybill of type "4".
        assertEquals("20", stored("order", "id", id).get("order_status").getAsString());
        assertEquals(1, server.rows("waybill").size());
        assertEquals("4", server.rows("waybill").get(0).get("waybill_type").getAsString());

        // The segment list shows the new segment's code, and the same code is passed to the
        // waybill list.
        waitFor(() -> find(segments, "分段编号：FD00000001", false) != null);
        tap(segments, "查看运单");
        Intent bills = started(segments);
        assertEquals(TransOrderListActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals("FD00000001", bills.getStringExtra("SEG_CODE"));
        assertEquals(0, bills.getIntExtra("POSITION", -1));

        tap(segments, "撤销分段");
        tap(segments, "确定");
        waitFor(() -> server.rows("waybill").isEmpty());
        // Undoing the segment removes its waybill and returns the order to status 10.
        assertEquals("10", stored("order", "id", id).get("order_status").getAsString());

        waitFor(() -> segments.findViewById(R.id.buttonToCarrier).isEnabled());
        segments.findViewById(R.id.buttonToCarrier).performClick();
        SegmentOrderActivity carrier =
                open(SegmentOrderActivity.class, started(segments));
        waitFor(() -> find(carrier, "承运商直送", false) != null);
        tap(carrier, "确定");
        waitFor(carrier::isFinishing);
        // A direct carrier segment makes a carrier waybill of type "5" and sets the order's
        // all_segment_type to "2".
        assertEquals("5", server.rows("carrierWaybill").get(0).get("carrier_waybill_type").getAsString());
        assertEquals("2", stored("order", "id", id).get("all_segment_type").getAsString());
    }

    @Test
    public void anUnsignedCompanyIsSentToThePcToSignAndGetsNoOrderForm() {
        // No signed company is seeded, so the login company is unsigned.
        MainActivity main = loginAsManager();
        waitFor(() -> main.findViewById(R.id.menuOrder) != null);
        expectToast("当前企业未签约，请前往PC端进行签约", () -> click(main, R.id.tab1));
        // Apart from the toast, the tab starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
