/*
 * Exercises the vehicle, driver and consignor screens that the home menu opens, end to end against
 * the test server. Tests seed rows in families such as vehicle, driver, certificate, motorcade,
 * consignor and user, drive the screens by clicks and typed text, then assert on shown and stored
 * rows. car() and driver() build filled rows so each test varies only what it checks. item(rv,
 * key) finds form rows by label. popup() and pick() reach the choosers that forms open, as popup
 * windows or bottom dialogs. bindVehicle() and choosePhoto() wrap flows that cross several
 * screens.
 */
package cn.lansabex.tms_huozhu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.carmanager.AddCarActivity;
import cn.lansabex.tms_huozhu.ui.main.carmanager.CarDetailActivity;
import cn.lansabex.tms_huozhu.ui.main.carmanager.CarListActivity;
import cn.lansabex.tms_huozhu.ui.main.carriermanager.AddCarrierActivity;
import cn.lansabex.tms_huozhu.ui.main.carriermanager.CarrierListActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.AddDriverActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverCarActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverCarBindActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverDetailActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverDocumentActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverListActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverTeamActivity;
import cn.lansabex.tms_huozhu.utils.ChoosePicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicles, drivers and consignors: the lists the home page opens and the screens behind them. */
public class FleetTest extends AppTest {

    /** A vehicle of company 1 as the app stores it, every licence field filled. */
    private static JsonObject car(String plate, String category, String auth) {
        // Only plate, category and auth status vary between tests. Per the asserts below, category
        // "0" shows 社会 and "1" shows 内部, and auth "0" shows 待完善 and "2" shows 审核通过. vehicle_type
        // H11 shows 重型普通货车 and licence_plate_color "2" shows 黄色.
        return row("company_id", "1", "licence_plate", plate, "vehicle_category_type", category, "auth_status", auth,
                "vehicle_license_main_side", "a.jpg", "vehicle_license_copy_side", "b.jpg", "licence_plate_color", "2",
                "vehicle_type", "H11", "owner", "王五", "use_character", "货运", "vin", "LVIN0001",
                "register_date", "2020-01-01", "issue_date", "2020-01-02", "vehicle_license_issued_authority", "公安局",
                "assets_type", "B", "approved_load", "2000", "gross_mass", "4000");
    }

    /** An internal driver as the app stores it, with the identity fields filled. */
    private static JsonObject driver(String company, String name, String phone, String auth) {
        // company_id and ent_id both take the company, so a driver of "2" belongs outside the seed
        // manager's company "1". driver_category_type "1" shows 内部, and tests that need a social
        // driver override it with "0". card_no is the number the certificate and duplicate tests
        // compare against.
        return row("company_id", company, "ent_id", company, "driver_name", name, "driver_mobile", phone,
                "driver_category_type", "1", "auth_status", auth, "card_front", "f.jpg", "card_back", "b.jpg",
                "driver_card_addr", "北京市", "card_no", "110101199001011237", "driver_card_issued_authority", "公安局",
                "card_start_time", "2020-01-01", "card_end_time", "2040-01-01");
    }

    /** The form row whose key reads key. */
    private static View item(RecyclerView rv, String key) {
        // Lays out each row by position until one's key label matches. Rows without a key view,
        // such as photo rows, are skipped. If count is -1 or no label matches, this throws at once
        // rather than waiting.
        for (int i = 0; i < count(rv); i++) {
            View v = item(rv, i);
            if (v.findViewById(R.id.key) != null && key.equals(text(v, R.id.key))) return v;
        }
        throw new AssertionError("no row " + key);
    }

    /**
     * Compares only with the latest toast, so a toast shown after the wanted one hides it.
     * assertToast instead accepts any toast shown so far.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses the right-hand button (确定, 提交人工审核) of the app's two-button dialog. */
    private static void confirmDialog() {
        // The dialog is created after the click returns, so this waits for it to be showing before
        // pressing its accept button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bumen_ok).performClick();
    }

    /** The list of the popup (or, with dialog, the bottom chooser) shown last. */
    private static RecyclerView popup(boolean dialog) {
        // A bottom chooser is a dialog holding a recycler. A popup's content view is either the
        // list itself or a layout that contains one.
        View content = dialog ? ShadowDialog.getLatestDialog().findViewById(R.id.recycler)
                : latestPopup().getContentView();
        return content instanceof RecyclerView ? (RecyclerView) content : content.findViewById(R.id.recycler);
    }

    /** Picks the row at pos of the list popup (or, with dialog, the bottom chooser) shown last. */
    private static void pick(boolean dialog, int pos) {
        // waitFor with a condition that already holds just idles the main looper once. That runs
        // the chooser work posted by the opening click, and the second call runs what the pick
        // posts.
        waitFor(() -> true);
        item(popup(dialog), pos).performClick();
        waitFor(() -> true);
    }

    @Test
    public void vehicleListPagesFiltersAndDeletes() {
        // One social vehicle that passed review and fifteen internal ones awaiting completion,
        // plates 沪B10010 to 沪B10024 as i goes from 10 to 24.
        server.seed("vehicle", car("京A12345", "0", "2"));
        for (int i = 10; i < 25; i++) server.seed("vehicle", car("沪B100" + i, "1", "0"));
        CarListActivity cars = fromMenu(R.id.menuCar, CarListActivity.class);
        RecyclerView rv = list(cars);
        waitFor(() -> count(rv) == 16);   // pages of 15: the end of the first loads the second
        // Row 0 is one of the fifteen later vehicles, so it shows 内部 and 待完善.
        assertEquals("内部", text(item(rv, 0), R.id.nameTag));
        assertEquals("待完善", text(item(rv, 0), R.id.checkStatus));

        System.setProperty("okgo.baseUrl", "http://127.0.0.1:1");   // offline: nothing answers
        ((SmartRefreshLayout) cars.findViewById(R.id.refresh)).autoRefresh();   // pulled down
        // The refresh has ended once its header text 正在刷新... is no longer shown.
        waitFor(() -> find(cars, "正在刷新...", false) == null);
        assertEquals(16, count(rv));   // the failed refresh keeps the shown rows
        // Restores the server address so the filter and delete below reach it.
        System.setProperty("okgo.baseUrl", server.baseUrl());

        // The title bar's right-hand image opens the filter panel, whose root is taken as the
        // grandparent of its reset button.
        cars.getRight_img().performClick();
        View panel = (View) cars.findViewById(R.id.reset).getParent().getParent();
        ((EditText) item((RecyclerView) panel.findViewById(R.id.recycler), 1).findViewById(R.id.input)).setText("京A");
        click(cars, R.id.confirm);
        waitFor(() -> count(rv) == 1);
        View car = item(rv, 0);
        assertEquals("京A12345", text(car, R.id.carNum));
        assertEquals("社会", text(car, R.id.nameTag));
        assertEquals("审核通过", text(car, R.id.checkStatus));
        assertEquals("重型普通货车", text(car, R.id.type));

        car.performLongClick();
        confirmDialog();
        // Fifteen rows remain on the server, but the filtered list now has none and shows the
        // EmptyAdapter placeholder.
        waitFor(() -> server.rows("vehicle").size() == 15 && empty(rv));
    }

    @Test
    public void staffWithoutAddOrRemovePermissionOnlySeeVehicles() {
        server.addUser("13800000009", PASSWORD, false);
        server.seed("vehicle", car("京A12345", "0", "2"));
        MainActivity main = open(MainActivity.class, nextStarted(login("13800000009", PASSWORD)));
        CarListActivity cars = fromMenu(main, R.id.menuCar, CarListActivity.class);
        waitFor(() -> count(list(cars)) == 1);
        // floating is the add button, GONE for this account.
        assertEquals(View.GONE, cars.findViewById(R.id.floating).getVisibility());
        // performLongClick answers false because nothing handles the long press, so no delete
        // dialog opens.
        assertFalse(item(list(cars), 0).performLongClick());
    }

    @Test
    public void internalVehicleIsAddedWithPlateAndType() {
        CarListActivity cars = fromMenu(R.id.menuCar, CarListActivity.class);
        // An empty list shows the placeholder, so this checks empty() rather than a zero count.
        waitFor(() -> empty(list(cars)));
        click(cars, R.id.floating);
        AddCarActivity add = open(AddCarActivity.class, nextStarted(cars));
        RecyclerView form = list(add);
        // The 车辆性质 row opens a bottom dialog, hence pick(true, …).
        item(form, "车辆性质").performClick();
        pick(true, 1);                                       // 内部车辆
        View plate = item(form, "车牌号");
        ((EditText) plate.findViewById(R.id.actualEdit)).setText("京A12345");
        // The separate plate boxes are filled from the hidden input, so text00 takes the first
        // character.
        assertEquals("京", text(plate, R.id.text00));         // the plate boxes follow the input
        // The type chooser opens from the row's value view as a popup.
        item(form, "车辆类型").findViewById(R.id.value).performClick();
        pick(false, 0);                                      // the asset list's first type
        assertEquals("重型普通货车", text(item(form, "车辆类型"), R.id.value));
        click(add, R.id.confirm);

        waitForToast("添加成功");
        // The stored row is looked up by plate, since the test does not know its id.
        JsonObject stored = stored("vehicle", "licence_plate", "京A12345");
        // Choice 1 stores category "1", and the first asset type is stored as H11.
        assertEquals("1", stored.get("vehicle_category_type").getAsString());
        assertEquals("H11", stored.get("vehicle_type").getAsString());
        waitFor(() -> count(list(cars)) == 1);
        assertEquals("内部", text(item(list(cars), 0), R.id.nameTag));
    }

    @Test
    public void socialVehicleWithoutLicencePhotoIsRefused() {
        // The vehicle nature is left at its default, which is not 内部, so the licence photo is
        // required.
        CarListActivity cars = fromMenu(R.id.menuCar, CarListActivity.class);
        click(cars, R.id.floating);
        AddCarActivity add = open(AddCarActivity.class, nextStarted(cars));
        ((EditText) item(list(add), "车牌号").findViewById(R.id.actualEdit)).setText("京A12345");
        click(add, R.id.confirm);
        waitForToast("请上传行驶证主页图片");
        // The refusal happens before any request, so no vehicle row is stored.
        assertTrue(server.rows("vehicle").isEmpty());
    }

    @Test
    public void rejectedVehicleShowsItsReasonAndIsEdited() {
        // Auth "3" with a reject reason, which the details show in the title view.
        JsonObject rejected = car("京A12345", "0", "3");
        rejected.addProperty("auth_reject_reason", "行驶证照片不清晰");
        String id = server.seed("vehicle", rejected);
        CarListActivity cars = fromMenu(R.id.menuCar, CarListActivity.class);
        item(list(cars), 0).performClick();
        CarDetailActivity detail = open(CarDetailActivity.class, nextStarted(cars));
        // The title view appears once the details have loaded.
        waitFor(() -> detail.findViewById(R.id.title) != null);
        assertEquals("行驶证照片不清晰", text(detail.findViewById(R.id.title), R.id.text));
        RecyclerView form = list(detail);
        assertEquals("黄色", text(item(form, "车牌颜色"), R.id.value));
        ((EditText) item(form, "所有人").findViewById(R.id.value)).setText("赵六");
        EditText gross = item(form, "总质量").findViewById(R.id.value);
        // An empty 总质量 must be refused with its own toast. expectToast resets toasts first, so an
        // earlier toast cannot satisfy the wait.
        gross.setText("");
        expectToast("请填写总质量", () -> click(detail, R.id.confirm));
        gross.setText("4000");
        click(detail, R.id.confirm);

        waitForToast("提交成功");
        JsonObject stored = stored("vehicle", "id", id);
        assertEquals("赵六", stored.get("owner").getAsString());
        // The untouched plate colour is sent back unchanged as "2".
        assertEquals("2", stored.get("licence_plate_color").getAsString());
    }

    @Test
    public void driverListFiltersAndDeletes() {
        server.seed("driver", driver("1", "张三", "13900000001", "2"));
        server.seed("driver", driver("1", "李四", "13900000002", "0"));
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        RecyclerView rv = list(drivers);
        waitFor(() -> count(rv) == 2);
        View first = item(rv, 0);
        // Driver rows reuse the vehicle row's ids: carNum holds the name and type holds the phone.
        // The later-seeded driver shows at row 0.
        assertEquals("李四", text(first, R.id.carNum));
        assertEquals("13900000002", text(first, R.id.type));
        assertEquals("内部", text(first, R.id.nameTag));
        assertEquals("待完善", text(first, R.id.checkStatus));

        drivers.getRight_img().performClick();
        View panel = (View) drivers.findViewById(R.id.reset).getParent().getParent();
        ((EditText) item((RecyclerView) panel.findViewById(R.id.recycler), 0).findViewById(R.id.input)).setText("张三");
        click(drivers, R.id.confirm);
        // The name is checked too, so the wait ends only on the filtered row.
        waitFor(() -> count(rv) == 1 && "张三".equals(text(item(rv, 0), R.id.carNum)));
        assertEquals("审核通过", text(item(rv, 0), R.id.checkStatus));

        item(rv, 0).performLongClick();
        confirmDialog();
        waitForToast("删除成功");
        // One driver row remains on the server, and the filtered list falls back to its
        // placeholder.
        waitFor(() -> server.rows("driver").size() == 1 && empty(rv));
    }

    @Test
    public void driverFoundByPhoneIsAdded() {
        server.seed("driver", driver("2", "王强", "13900000003", "2"));   // known to another company
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        waitFor(() -> empty(list(drivers)));
        click(drivers, R.id.floating);
        AddDriverActivity add = open(AddDriverActivity.class, nextStarted(drivers));
        RecyclerView form = list(add);
        ((EditText) item(form, "手机号").findViewById(R.id.value)).setText("13900000003");
        waitFor(() -> "王强".equals(text(item(form, "姓名"), R.id.value)));
        click(add, R.id.confirm);

        waitForToast("添加成功");
        waitFor(() -> server.rows("driver").size() == 2);
        // The added driver is a second row, not a move of the first. It belongs to company "1" and
        // carries the found card number.
        JsonObject added = server.rows("driver").get(1);
        assertEquals("1", added.get("company_id").getAsString());
        assertEquals("13900000003", added.get("driver_mobile").getAsString());
        assertEquals("110101199001011237", added.get("card_no").getAsString());
        waitFor(() -> count(list(drivers)) == 1);
    }

    @Test
    public void driverDetailsAreEdited() {
        String id = server.seed("driver", driver("1", "李四", "13900000002", "0"));
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        item(list(drivers), 0).performClick();
        DriverDetailActivity detail = open(DriverDetailActivity.class, nextStarted(drivers));
        RecyclerView form = list(detail);
        // Waits for the title that shows once the details have loaded before typing into the form.
        waitFor(() -> "编辑司机".equals(detail.getCenter_txt().getText().toString()));
        ((EditText) item(form, "姓名").findViewById(R.id.value)).setText("李思");
        click(detail, R.id.confirm);

        waitForToast("编辑成功");
        assertEquals("李思", stored("driver", "id", id).get("driver_name").getAsString());
    }

    @Test
    public void vehicleIsBoundToDriver() {
        String driverId = server.seed("driver", driver("1", "张三", "13900000001", "2"));
        server.seed("vehicle", car("京A12345", "0", "2"));
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        // carManage on the driver row opens that driver's vehicle page.
        item(list(drivers), 0).findViewById(R.id.carManage).performClick();
        DriverCarActivity cars = open(DriverCarActivity.class, nextStarted(drivers));
        waitFor(() -> empty(list(cars)));
        bindVehicle(cars, "京A12345");

        // The binding is stored in vehicleRelation under the bound driver's id.
        assertEquals(driverId, stored("vehicleRelation", "licence_plate", "京A12345").get("driver_id").getAsString());
        waitFor(() -> count(list(cars)) == 1);
        assertEquals("京A12345", text(item(list(cars), 0), R.id.carNum));
        // Seeded only now, so this vehicle can only be found by a search made after the first
        // bind.
        server.seed("vehicle", car("京B67890", "0", "2"));
        bindVehicle(cars, "京B67890");   // the second bind of the session reloads the page too
        waitFor(() -> count(list(cars)) == 2);
    }

    @Test
    public void qualificationCertificateIsVerifiedAndAdded() {
        JsonObject social = driver("1", "张三", "13900000001", "2");
        // Switched to a social driver, whose row then offers 完善从业资格信息.
        social.addProperty("driver_category_type", "0");
        String id = server.seed("driver", social);
        // The certificate record matches both the name and the card number.
        server.seed("certificate", row("name", "张三", "road_transport_no", "110101199001011237"));
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        View row = item(list(drivers), 0);
        assertEquals("完善从业资格信息", text(row, R.id.lookCanWork));
        row.findViewById(R.id.lookCanWork).performClick();
        DriverDocumentActivity doc = open(DriverDocumentActivity.class, nextStarted(drivers));
        waitFor(() -> count(list(doc)) == 2);   // the number, and the photo (optional once verified)
        click(doc, R.id.confirm);

        waitForToast("从业信息认证成功");
        JsonObject stored = stored("driver", "id", id);
        // verify "1" is stored, and the certificate number is taken from the matched record.
        assertEquals("1", stored.get("verify").getAsString());
        assertEquals("110101199001011237", stored.get("road_transport_qualification_certificate_no").getAsString());
    }

    @Test
    public void consignorsAreListedAndRemoved() {
        server.seed("consignor", row("company_id", "1", "consignor_name", "华东货主", "consignor_mobile", "13700000001"));
        CarrierListActivity consignors = fromMenu(R.id.menuCarrier, CarrierListActivity.class);
        RecyclerView rv = list(consignors);
        waitFor(() -> count(rv) == 1);
        assertEquals("华东货主", text(item(rv, 0), R.id.name));
        assertEquals("13700000001", text(item(rv, 0), R.id.phone));
        // A long press asks for confirmation, and confirmDialog accepts it.
        item(rv, 0).performLongClick();
        confirmDialog();
        waitForToast("删除成功");
        assertTrue(server.rows("consignor").isEmpty());
    }

    @Test
    public void driverJoinsAndLeavesAFleet() {
        String id = server.seed("driver", driver("1", "张三", "13900000001", "2"));
        // A fleet of company "1" with a captain, which the popup lists as its single entry.
        server.seed("motorcade", row("company_id", "1", "name", "一车队", "captain_name", "王五", "captain_mobile", "13900000003"));
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        item(list(drivers), 0).findViewById(R.id.carTeam).performClick();
        DriverTeamActivity team = open(DriverTeamActivity.class, nextStarted(drivers));
        waitFor(() -> "绑定车队".equals(team.getCenter_txt().getText().toString()));
        // Clicks logo again on each pass, so the popup is rebuilt until it holds the loaded fleet.
        waitFor(() -> {   // the fleets load after the screen shows
            click(team, R.id.logo);
            return popup(false).getAdapter().getItemCount() == 1;
        });
        pick(false, 0);
        click(team, R.id.confirm);
        assertToast("绑定成功");
        // The bound fleet's name is stored on the driver row.
        assertEquals("一车队", stored("driver", "id", id).get("motorcade_name").getAsString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the screen reloads a second later
        waitFor(() -> "管理车队".equals(team.getCenter_txt().getText().toString()));
        // After the reload, row 0 of the list is the joined fleet showing its captain.
        View fleet = item(list(team), 0);
        assertEquals("王五", text(fleet, R.id.person));
        fleet.findViewById(R.id.unbind).performClick();
        confirmDialog();
        assertToast("解绑成功");
        // Unbinding stores an empty motorcade_id rather than removing the field.
        assertEquals("", stored("driver", "id", id).get("motorcade_id").getAsString());
    }

    @Test
    public void registeredUserIsFoundAndAddedAsConsignor() {
        // Two accounts of company "2", the first already a consignor of company "1".
        server.seed("user", row("username", "13700000001", "nickname", "华东货主", "company_id", "2"));
        server.seed("user", row("username", "13700000002", "nickname", "华南货主", "company_id", "2"));
        server.seed("consignor", row("company_id", "1", "consignor_name", "华东货主", "consignor_mobile", "13700000001"));
        CarrierListActivity consignors = fromMenu(R.id.menuCarrier, CarrierListActivity.class);
        waitFor(() -> count(list(consignors)) == 1);
        click(consignors, R.id.floating);
        AddCarrierActivity add = open(AddCarrierActivity.class, nextStarted(consignors));
        EditText search = add.findViewById(R.id.search);
        search.requestFocus();
        search.setText("1370");
        // Clicking logo brings up the results popup for the typed text.
        click(add, R.id.logo);
        waitFor(() -> latestPopup() != null);
        View found = item(popup(false), 0);
        assertEquals(1, popup(false).getAdapter().getItemCount());   // the one already added is left out
        assertEquals("华南货主", text(found, R.id.name));
        // The phone shows masked, keeping the first three and last four digits.
        assertEquals("137****0002", text(found, R.id.phone));
        found.performClick();
        click(add, R.id.confirm);

        assertToast("添加成功");
        assertEquals("13700000002", stored("consignor", "consignor_name", "华南货主").get("consignor_mobile").getAsString());
        waitFor(() -> count(list(consignors)) == 2);
        // The new consignor shows at row 0, above the one seeded earlier.
        assertEquals("华南货主", text(item(list(consignors), 0), R.id.name));
    }

    @Test
    public void qualificationCertificateOutsideTheRegisterNeedsItsPhoto() {
        server.seed("certificate", row("name", "张三", "road_transport_no", "110101199001011245"));   // another number
        JsonObject social = driver("1", "张三", "13900000001", "2");
        social.addProperty("driver_category_type", "0");
        String id = server.seed("driver", social);
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        item(list(drivers), 0).findViewById(R.id.lookCanWork).performClick();
        // The controller is kept so the screen can be torn down at the end of the test.
        ActivityController<DriverDocumentActivity> screen = Robolectric.buildActivity(DriverDocumentActivity.class, nextStarted(drivers)).setup();
        DriverDocumentActivity doc = screen.get();
        waitFor(() -> count(list(doc)) == 2);   // the number, and the photo (required, not verified)
        click(doc, R.id.confirm);
        waitForToast("请上传从业资格证");
        // No verify field was written, so the refused submit left the driver row untouched.
        assertFalse(stored("driver", "id", id).has("verify"));
        screen.pause().stop().destroy();   // closed: the model the list listens to goes with it
    }

    @Test
    public void aPlateAnotherVehicleHoldsIsRefused() {
        server.seed("vehicle", car("京A12345", "0", "2"));
        CarListActivity cars = fromMenu(R.id.menuCar, CarListActivity.class);
        waitFor(() -> count(list(cars)) == 1);
        click(cars, R.id.floating);
        AddCarActivity add = open(AddCarActivity.class, nextStarted(cars));
        RecyclerView form = list(add);
        item(form, "车辆性质").performClick();
        pick(true, 1);                                       // 内部车辆
        ((EditText) item(form, "车牌号").findViewById(R.id.actualEdit)).setText("京A12345");
        item(form, "车辆类型").findViewById(R.id.value).performClick();
        pick(false, 0);
        click(add, R.id.confirm);
        // The duplicate plate is refused, and the server still holds only the seeded vehicle.
        waitForToast("该车牌号已存在");
        assertEquals(1, server.rows("vehicle").size());
    }

    @Test
    public void anIdNumberAnotherDriverHoldsIsRefused() {
        server.seed("driver", driver("1", "张三", "13900000001", "2"));
        JsonObject other = driver("1", "李四", "13900000002", "0");
        // The second driver gets a different card number from the first.
        other.addProperty("card_no", "110101199001011245");
        String id = server.seed("driver", other);
        DriverListActivity drivers = fromMenu(R.id.menuDriver, DriverListActivity.class);
        item(list(drivers), 0).performClick();
        DriverDetailActivity detail = open(DriverDetailActivity.class, nextStarted(drivers));
        RecyclerView form = list(detail);
        waitFor(() -> "编辑司机".equals(detail.getCenter_txt().getText().toString()));
        ((EditText) item(form, "身份证号").findViewById(R.id.value)).setText("110101199001011237");   // 张三's
        click(detail, R.id.confirm);

        waitForToast("该身份证号已存在");
        // The refused edit leaves the stored card number as it was.
        assertEquals("110101199001011245", stored("driver", "id", id).get("card_no").getAsString());
        ((EditText) item(form, "身份证号").findViewById(R.id.value)).setText("110101199001011245");   // its own
        click(detail, R.id.confirm);
        // Resubmitting the driver's own number succeeds, so only another driver's number is
        // refused.
        waitForToast("编辑成功");
    }

    /** 绑定车辆 from the driver's vehicle page: picks the plate, confirms, and the screen closes. */
    private static void bindVehicle(DriverCarActivity cars, String plate) {
        click(cars, R.id.floating);
        // Kept as a controller so the bind screen can be destroyed after it finishes.
        ActivityController<DriverCarBindActivity> bind = Robolectric.buildActivity(DriverCarBindActivity.class, nextStarted(cars)).setup();
        EditText search = bind.get().findViewById(R.id.search);
        search.requestFocus();
        waitFor(() -> {   // the vehicles load after the screen shows
            search.setText(plate);
            // The text is set again on each pass, so a search runs once the vehicles have loaded.
            // The pass ends when row 0 holds the plate.
            View row = item(popup(false), 0);
            return row.findViewById(R.id.text) != null && plate.equals(text(row, R.id.text));
        });
        pick(false, 0);
        // Reset so the wait below cannot match the 绑定成功 toast of an earlier bind, which would
        // still be the latest toast.
        ShadowToast.reset();
        click(bind.get(), R.id.confirm);
        waitForToast("绑定成功");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // it closes a second later
        // Finishing marks that the bind screen closed itself after the success toast.
        assertTrue(bind.get().isFinishing());
        bind.pause().stop().destroy();
    }

    @Test
    public void socialVehicleWithItsLicencePhotosIsAdded() throws Exception {
        // The photo chooser is given camera and storage permissions up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CarListActivity cars = fromMenu(R.id.menuCar, CarListActivity.class);
        click(cars, R.id.floating);
        AddCarActivity add = open(AddCarActivity.class, nextStarted(cars));
        RecyclerView form = list(add);
        item(form, "总质量");                                  // every row is bound
        // Row 2 holds both licence images, imageA and imageB.
        choosePhoto(add, item(form, 2).findViewById(R.id.imageA));
        choosePhoto(add, item(form, 2).findViewById(R.id.imageB));
        ((EditText) item(form, "车牌号").findViewById(R.id.actualEdit)).setText("京A12345");
        item(form, "车牌颜色").findViewById(R.id.value).performClick();
        pick(false, 1);                                      // 黄色
        item(form, "车辆类型").findViewById(R.id.value).performClick();
        pick(false, 0);
        ((EditText) item(form, "所有人").findViewById(R.id.value)).setText("王五");
        ((EditText) item(form, "使用性质").findViewById(R.id.value)).setText("货运");
        ((EditText) item(form, "车辆识别号码").findViewById(R.id.value)).setText("LVIN0001");
        // Each date row opens a picker dialog, and done accepts the date it starts with.
        for (String date : new String[]{"注册日期", "发证日期"}) {
            item(form, date).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        }
        ((EditText) item(form, "发证机关").findViewById(R.id.value)).setText("公安局");
        item(form, "能源类型").findViewById(R.id.value).performClick();
        pick(false, 1);                                      // 柴油
        ((EditText) item(form, "核定载质量").findViewById(R.id.value)).setText("2000");
        ((EditText) item(form, "总质量").findViewById(R.id.value)).setText("4000");
        click(add, R.id.confirm);

        waitForToast("添加成功");
        JsonObject stored = stored("vehicle", "licence_plate", "京A12345");
        assertEquals("4000", stored.get("gross_mass").getAsString());
        // The copy-side photo was uploaded to the server, and the stored value is a URL under the
        // server's base address.
        assertTrue(stored.get("vehicle_license_copy_side").getAsString().startsWith(server.baseUrl()));
    }

    /** Picks a photo for this image of a form: ChoosePicActivity, 从相册上传, and the album's answer. */
    private static void choosePhoto(Activity screen, View image) throws Exception {
        // Clicking the image opens ChoosePicActivity, whose options show as a bottom dialog.
        image.performClick();
        ChoosePicActivity choose = open(ChoosePicActivity.class, nextStarted(screen));
        pick(true, 1);                                       // 从相册上传
        // Choosing the album starts an intent from ChoosePicActivity, and the result is delivered
        // to that screen.
        Intent album = nextStarted(choose);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(choose).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo is in place once the clear button beside the image shows: clearA for imageA,
        // otherwise clearB.
        waitFor(() -> ((View) image.getParent()).findViewById(image.getId() == R.id.imageA ? R.id.clearA : R.id.clearB).isShown());
    }
}
