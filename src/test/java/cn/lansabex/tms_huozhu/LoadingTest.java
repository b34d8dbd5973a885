package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.CheckOutListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderDetailsActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderLogActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.RecallTransOrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading orders (车辆配载) and carrier waybills (承运商运单). */
public class LoadingTest extends AppTest {

    /** A loading order of one waybill (W1, 10 t, 800) and one driver, as cargoLoadingDetails reads it. */
    private String loading(String sn, String status, String... kv) {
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
        for (int i = 0; i < kv.length; i += 2) r.add(kv[i], JsonParser.parseString(kv[i + 1]));
        return server.seed("cargoLoading", r);
    }

    private JsonObject stored(String family, String id) {
        for (JsonObject r : server.rows(family)) {
            if (r.get("id").getAsString().equals(id)) return r;
        }
        return null;
    }

    /** The shown view with this text in the activity, the open dialog or the open popup, or null. */
    private static View find(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (v == null && dialog != null && dialog.isShowing()) v = find(dialog.getWindow().getDecorView(), text);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && pop != null && pop.isShowing()) v = find(pop.getContentView(), text);
        return v;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    private static void waitText(Activity activity, String text) {
        waitFor(() -> find(activity, text) != null);
    }

    /** Taps what shows this text (or its clickable parent), past the one-second tap guards. */
    private static void tap(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View[] hit = new View[1];
        waitFor(() -> (hit[0] = find(activity, text)) != null);
        View v = hit[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /** Taps an action of a button bar: inline, or in its "more" popup. */
    private static void action(Activity activity, View bar, String text) {
        waitFor(() -> find(bar, text) != null || bar.findViewById(R.id.ivShowMore).isShown()
                || bar.findViewById(R.id.ivShowMoreLeft).isShown());
        if (find(bar, text) == null) {
            View arrow = bar.findViewById(R.id.ivShowMore).isShown()
                    ? bar.findViewById(R.id.ivShowMore) : bar.findViewById(R.id.ivShowMoreLeft);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            arrow.performClick();
        }
        tap(activity, text);
    }

    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return toast();
    }

    private LoadingOrderListActivity openList() {
        MainActivity main = loginAsManager();
        waitFor(() -> main.findViewById(R.id.menuLoadingOrder) != null);
        click(main, R.id.menuLoadingOrder);
        return open(LoadingOrderListActivity.class, nextStarted(main));
    }

    private static FragmentChoose<?> tab(LoadingOrderListActivity list, int i) {
        return (FragmentChoose<?>) list.getFragments().get(i);
    }

    private LoadingOrderDetailsActivity openDetails(String sn) {
        LoadingOrderListActivity list = openList();
        tap(list, "配载单号:" + sn);
        LoadingOrderDetailsActivity details = open(LoadingOrderDetailsActivity.class, nextStarted(list));
        waitFor(() -> details.orderTabLayout.getTabCount() > 0);
        return details;
    }

    @Test
    public void listShowsTheOrdersOfEachTabAndBatchesThem() {
        loading("PZ1", "0");
        loading("PZ2", "1");
        LoadingOrderListActivity list = openList();
        assertEquals(4, list.orderTabLayout.getTabCount());
        waitText(list, "配载单号:PZ1");
        assertEquals(1, tab(list, 0).myOrderModels.size());
        list.orderViewPager.setCurrentItem(1);
        waitText(list, "配载单号:PZ2");
        assertEquals(1, tab(list, 1).myOrderModels.size());
        tap(list, "批量");
        assertEquals(View.VISIBLE, tab(list, 1).bottomView.getVisibility());
    }

    @Test
    public void detailsShowTheOrderItsWaybillsBalanceAndRecalledWaybills() {
        String id = loading("PZ1", "1", "checkout", "{checkout_sn:'JS1',write_off_mode:'1',checkout_status:'1',"
                + "payed_money:'300',total_money:'800',non_pay_money:'500'}", "writeList",
                "[{write_off_sn:'HX1',write_off_time:1700000000,write_off_money:'300',pay_mode:10,bank_name:'工行'}]");
        server.seed("waybill", JsonParser.parseString("{waybill_code:'W9',waybill_status:'71',cargo_loading_id:'" + id
                + "',addresser_address:'朝阳路1号',consignee_address:'南京路2号'}").getAsJsonObject());
        LoadingOrderDetailsActivity details = openDetails("PZ1");
        assertEquals(4, details.orderTabLayout.getTabCount());
        waitText(details, "在途中");
        details.orderViewPager.setCurrentItem(1);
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
    public void feesAreEditedTheOrderTakenAndBothLogged() {
        String id = loading("PZ1", "0", "driver_freight_compute_mode", "'1'");
        server.seed("vehicle", JsonParser.parseString("{licence_plate:'京A12345',vehicle_type:'1'}").getAsJsonObject());
        server.seed("vehicleRelation", JsonParser.parseString("{driver_id:'7',licence_plate:'京A12345'}").getAsJsonObject());
        LoadingOrderDetailsActivity details = openDetails("PZ1");
        View bar = details.findViewById(R.id.loadingButtons);
        action(details, bar, "费用编辑");
        Dialog fees = ShadowDialog.getLatestDialog();
        waitFor(() -> fees.isShowing() && find(fees.getWindow().getDecorView(), "800") != null);
        ((EditText) find(fees.getWindow().getDecorView(), "800")).setText("900");
        assertEquals("费用编辑成功", toastAfter(() -> fees.findViewById(R.id.tvConfirm).performClick()));
        assertEquals("900", stored("cargoLoading", id).get("driver_freight").getAsString());

        action(details, bar, "确认接单");
        waitText(details, "京A12345");
        assertEquals("接单成功", toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick()));
        JsonObject taken = stored("cargoLoading", id);
        assertEquals("1", taken.get("status").getAsString());
        assertEquals("京A12345", taken.getAsJsonArray("CarriersInfo").get(0).getAsJsonObject().get("licence_plate").getAsString());

        action(details, bar, "操作日志");
        LoadingOrderLogActivity log = open(LoadingOrderLogActivity.class, nextStarted(details));
        waitText(log, "确认接单");
        waitText(log, "费用编辑");
    }

    @Test
    public void aRemovedOrderGoesToTheRecycleBinThenAway() {
        String id = loading("PZ1", "0");
        LoadingOrderListActivity list = openList();
        waitText(list, "配载单号:PZ1");
        View bar = tab(list, 0).getView().findViewById(R.id.orderButtons);
        action(list, bar, "配载单删除");
        tap(list, "确定");
        waitFor(() -> "3".equals(stored("cargoLoading", id).get("status").getAsString()));
        list.orderViewPager.setCurrentItem(3);
        waitFor(() -> tab(list, 3).myOrderModels.size() == 1);
        View binBar = tab(list, 3).getView().findViewById(R.id.orderButtons);
        action(list, binBar, "彻底删除");
        tap(list, "确定");
        waitFor(() -> stored("cargoLoading", id) == null);
    }

    @Test
    public void anExternalOrderCannotBeTakenNorOneWithoutVehicles() {
        loading("PZ1", "0", "cargo_loading_type", "'1'");
        loading("PZ2", "0");
        LoadingOrderListActivity list = openList();
        waitFor(() -> tab(list, 0).myOrderModels.size() == 2);
        assertEquals("外部单不允许操作", toastAfter(() -> action(list, row(list, "PZ1"), "确认接单")));
        assertEquals("该司机无车辆选择，不允许操作", toastAfter(() -> action(list, row(list, "PZ2"), "确认接单")));
        assertNull(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? "shown" : null);
    }

    /** The button bar of the list row of this loading order. */
    private static View row(LoadingOrderListActivity list, String sn) {
        View[] hit = new View[1];
        waitFor(() -> (hit[0] = find(list, "配载单号:" + sn)) != null);
        return ((View) hit[0].getParent()).findViewById(R.id.orderButtons);
    }
}
