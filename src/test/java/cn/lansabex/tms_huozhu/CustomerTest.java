/*
 * Drives the customer-management screens end to end against the test server that AppTest starts.
 * Each test seeds rows in the addresser (sender) or consignee (receiver) family, signs in and
 * opens 客户管理 from the home menu. It then checks both what the screen shows and what the server
 * stored. The helpers chain: customers() opens the screen and waits for the sender tab's count.
 * list() reaches a tab's RecyclerView through page(), which searches the child fragments of the
 * container for a matching "index" argument. pickAddress() drives the address picker that adding
 * and coordinate completion both open.
 */
package cn.lansabex.tms_huozhu;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.liang.widget.JTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerAddActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerDetailActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerEditActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerItemFragment;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerManagerActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerQueryOrderActivity;
import cn.lansabex.tms_huozhu.ui.main.index.ChooseAddressActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customer management: the sender and receiver lists, add, details, edit, remove, coordinates, query link. */
public class CustomerTest extends AppTest {

    /**
     * Seeds one sender and returns the id the server assigns. Status "1" seeds zero coordinates
     * and any other status seeds a fixed non-zero pair. The tests expect a status "1" row to show
     * the 完善坐标 link and a status "0" row to hide it. check_mode "4" is what the list and the
     * details show as 月结.
     */
    private String seedSender(String name, String status) {
        return server.seed("addresser", row("name", name, "mobile", "13900000001", "address", "北京市朝阳区建国路1号",
                "lat", "1".equals(status) ? "0" : "39.908", "lng", "1".equals(status) ? "0" : "116.460",
                "area", "北京市,北京市,朝阳区", "adcode", "110105", "status", status, "check_mode", "4"));
    }

    /** A full page (20) of the address library, so the picker asks no map POI search (no network here). */
    private void seedLibrary(String address) {
        // Every row carries the same text and coordinates, so whichever hit pickAddress clicks,
        // the saved coordinates are 39.908 and 116.460. The tests expect these back as 39.908000
        // and 116.460000.
        for (int i = 0; i < 20; i++) {
            server.seed("address", row("address", address, "area", "北京市,北京市,朝阳区", "lat", "39.908", "lng", "116.460"));
        }
    }

    /** Home page → 客户管理, once the sender tab shows its rows. */
    private static CustomerManagerActivity customers(MainActivity main, int senders) {
        // fromMenu waits for the menu view, clicks it, and asserts that the started intent names
        // CustomerManagerActivity before building that activity.
        CustomerManagerActivity screen = fromMenu(main, R.id.menuCustomer, CustomerManagerActivity.class);
        // count answers -1 before any adapter and while the EmptyAdapter placeholder shows. So
        // with senders 0 this only returns once a real adapter with no data is set. page() throws
        // instead of waiting, so the tab fragments must already exist when setup() returns.
        waitFor(() -> count(list(screen, 0)) == senders);
        return screen;
    }

    private static CustomerItemFragment page(CustomerManagerActivity screen, int index) {
        // The tabs are child fragments of the fragment in customerContainer, not fragments of the
        // activity's own manager. Each CustomerItemFragment found is expected to carry an "index"
        // argument, since the loop reads it without a check.
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.customerContainer);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof CustomerItemFragment && f.getArguments().getInt("index") == index) {
                return (CustomerItemFragment) f;
            }
        }
        // Thrown at once even when called inside waitFor, so a page that is not attached fails the
        // test rather than being waited for.
        throw new AssertionError("no page " + index);
    }

    private static RecyclerView list(CustomerManagerActivity screen, int index) {
        // Reads the fragment's view field directly and looks up the tab's list inside it.
        return page(screen, index).view.findViewById(R.id.customer_list_recycler);
    }

    /** On the address picker: types a search, picks the first hit of the address library, saves. */
    private void pickAddress(ChooseAddressActivity picker, String search) {
        // With null the field keeps the text the picker filled in by itself.
        if (search != null) ((EditText) picker.findViewById(R.id.etAddress)).setText(search);
        // Advancing the looper 1.5 s lets the typing pause elapse so the search runs; its hits
        // then show in a popup.
        pause();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        // item() lays the popup's list out in a tall frame, so row 0 has a view holder to click.
        item(popup.getContentView().findViewById(R.id.recycler), 0).performClick();
        // The title bar's right-hand text saves the choice. The picker finishes itself on save,
        // which the assert checks.
        picker.getRight_txt().performClick();
        assertTrue(picker.isFinishing());
    }

    /**
     * Checks ordering and the status view on the sender tab, then the name filter, then the
     * receiver tab.
     */
    @Test
    public void listsSendersAndReceiversAndFilters() {
        seedSender("张三", "0");
        seedSender("李四", "1");
        server.seed("consignee", row("name", "王五", "mobile", "13900000003", "address", "天津市和平区",
                "lat", "39.1", "lng", "117.2", "status", "0"));
        // The receiver seeded above must not appear on the sender tab; customers waits for exactly
        // 2 sender rows.
        CustomerManagerActivity screen = customers(loginAsManager(), 2);
        RecyclerView senders = list(screen, 0);
        assertEquals(2, count(senders));
        // The sender seeded second shows at row 0, and the assertions on rows 0 and 1 rely on that
        // order.
        assertEquals("李四", text(item(senders, 0), R.id.tvCustomerName));
        assertEquals("月结", text(item(senders, 0), R.id.tvCustomerPayType));
        assertEquals("完善坐标", text(item(senders, 0), R.id.tvCustomerAddressStatus));
        // A sender with coordinates keeps its status view INVISIBLE, holding its space, whereas
        // users without permission get GONE in the next test.
        assertEquals(View.INVISIBLE, item(senders, 1).findViewById(R.id.tvCustomerAddressStatus).getVisibility());

        // Lets the looper pass the time of the tap guard before the filter button is pressed.
        pause();
        screen.findViewById(R.id.choose).performClick();
        // The filter panel is a popup, read through the application shadow's latest popup.
        View filter = latestPopup().getContentView();
        ((EditText) filter.findViewById(R.id.etCustomerName)).setText("张");
        filter.findViewById(R.id.tvFilterComplete).performClick();
        // The typed "张" matches only one of the two senders, so the tab reloads to one row.
        waitFor(() -> count(senders) == 1);
        assertEquals("张三", text(item(senders, 0), R.id.tvCustomerName));

        ((JTabLayout) screen.findViewById(R.id.customerTab)).getTabAt(1).getView().performClick();
        // The receiver page already exists, because page() would throw otherwise; its list fills
        // only after the tab click.
        waitFor(() -> count(list(screen, 1)) == 1);
        assertEquals("王五", text(item(list(screen, 1), 0), R.id.tvCustomerName));
    }

    @Test
    public void aUserWithoutCustomerPermissionsOnlySeesTheLists() {
        // A second account whose false flag the test expects to leave it without the customer
        // permissions.
        server.addUser("13800000009", PASSWORD, false);
        seedSender("李四", "1");
        // Signs in as that account directly, since loginAsManager always uses the seed manager's
        // phone.
        MainActivity main = open(MainActivity.class, nextStarted(login("13800000009", PASSWORD)));
        CustomerManagerActivity screen = customers(main, 1);
        View row = item(list(screen, 0), 0);
        assertEquals("李四", text(row, R.id.tvCustomerName));
        // All four controls are expected to be GONE, removed from layout, not merely INVISIBLE.
        assertEquals(View.GONE, screen.findViewById(R.id.ivAddCustomer).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivEdit).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvQuicklyAddOrder).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvCustomerAddressStatus).getVisibility());
    }

    @Test
    public void addsASenderAndRefusesABadPhoneNumber() {
        // The library text contains 建国路, the search typed below, so the popup has hits.
        seedLibrary("北京市朝阳区建国路88号");
        CustomerManagerActivity screen = customers(loginAsManager(), 0);
        screen.findViewById(R.id.ivAddCustomer).performClick();
        CustomerAddActivity add = open(CustomerAddActivity.class, nextStarted(screen));
        // Form rows by position, as the steps below use them: 0 name, 1 phone, 2 pay type, 3
        // address.
        RecyclerView form = list(add);
        ((EditText) item(form, 0).findViewById(R.id.value)).setText("赵六");
        ((EditText) item(form, 1).findViewById(R.id.value)).setText("1390000");
        // The phone typed above has seven digits, so the first confirm must be refused. The pay
        // type starts at 现付, which the server later stores as check_mode "1".
        assertEquals("现付", text(item(form, 2), R.id.value));
        // Clicking the address row starts the picker, and open() asserts that the intent names
        // ChooseAddressActivity.
        item(form, 3).performClick();
        pickAddress(open(ChooseAddressActivity.class, nextStarted(add)), "建国路");
        // The picked address reaches the form row asynchronously, so this waits instead of
        // asserting.
        waitFor(() -> text(item(form, 3), R.id.value).equals("北京市朝阳区建国路88号"));

        // The refusal happens in the app: the toast shows and no addresser row reaches the server.
        add.findViewById(R.id.confirm).performClick();
        assertToast("手机号格式不正确");
        assertTrue(server.rows("addresser").isEmpty());

        ((EditText) item(form, 1).findViewById(R.id.value)).setText("13900000006");
        // The default locale is process-wide, so it is restored in finally even when the wait
        // times out. Otherwise later tests would run with a comma separator.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);   // a decimal comma: the coordinates still go out with a point
        try {
            add.findViewById(R.id.confirm).performClick();
            waitFor(() -> server.rows("addresser").size() == 1);
        } finally {
            Locale.setDefault(before);
        }
        JsonObject saved = server.rows("addresser").get(0);
        assertEquals("赵六", saved.get("name").getAsString());
        assertEquals("13900000006", saved.get("mobile").getAsString());
        assertEquals("1", saved.get("check_mode").getAsString());
        // The library latitude 39.908 goes out with six decimals and a point, giving 39.908000.
        assertEquals("39.908000", saved.get("lat").getAsString());
        assertToast("保存成功");
        // The list screen reloads after the save and shows the new sender.
        waitFor(() -> count(list(screen, 0)) == 1);
    }

    @Test
    public void showsAndEditsACustomer() {
        seedSender("张三", "0");
        CustomerManagerActivity screen = customers(loginAsManager(), 1);
        // Clicking the row itself, not its edit icon, opens the details.
        item(list(screen, 0), 0).performClick();
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, nextStarted(screen));
        RecyclerView fields = list(detail);
        // Detail rows: 0 name, 2 pay type (check_mode "4" shows 月结), 4 coordinate state (status
        // "0" shows 已完善).
        assertEquals("张三", text(item(fields, 0), R.id.value));
        assertEquals("月结", text(item(fields, 2), R.id.value));
        assertEquals("已完善", text(item(fields, 4), R.id.value));

        // The list screen still holds its row under the details, so the edit icon on that same row
        // opens the editor.
        item(list(screen, 0), 0).findViewById(R.id.ivEdit).performClick();
        CustomerEditActivity edit = open(CustomerEditActivity.class, nextStarted(screen));
        RecyclerView form = list(edit);
        assertEquals("北京市朝阳区建国路1号", text(item(form, 3), R.id.value));
        ((EditText) item(form, 0).findViewById(R.id.value)).setText("张三丰");
        edit.findViewById(R.id.confirm).performClick();
        assertToast("保存成功");
        // The renamed sender is the only addresser row; the test checks that the edit changed it
        // and added no second row.
        assertEquals("张三丰", server.rows("addresser").get(0).get("name").getAsString());
        // The list reloads and shows the new name.
        waitFor(() -> text(item(list(screen, 0), 0), R.id.tvCustomerName).equals("张三丰"));
    }

    @Test
    public void removesACustomerByLongPress() {
        seedSender("张三", "0");
        CustomerManagerActivity screen = customers(loginAsManager(), 1);
        // A long press asks for confirmation in a dialog, and bumen_ok is that dialog's accept
        // button.
        item(list(screen, 0), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bumen_ok).performClick();
        assertToast("删除成功");
        assertTrue(server.rows("addresser").isEmpty());
        // Expects 0 rather than -1: after the last row goes, this list shows no EmptyAdapter
        // placeholder.
        assertEquals(0, count(list(screen, 0)));
    }

    @Test
    public void completesTheCoordinatesOfASender() {
        // The returned id is compared after the save to prove the same row was updated.
        String id = seedSender("李四", "1");
        seedLibrary("北京市朝阳区建国路1号");
        CustomerManagerActivity screen = customers(loginAsManager(), 1);
        item(list(screen, 0), 0).findViewById(R.id.tvCustomerAddressStatus).performClick();
        // the picker searches the library with the customer's address by itself
        pickAddress(open(ChooseAddressActivity.class, nextStarted(screen)), null);
        // The status going from "1" to "0" marks that the coordinates were saved.
        waitFor(() -> "0".equals(server.rows("addresser").get(0).get("status").getAsString()));
        JsonObject saved = server.rows("addresser").get(0);
        assertEquals(id, saved.get("id").getAsString());
        // The longitude 116.460 from the library comes back as 116.460000.
        assertEquals("116.460000", saved.get("lng").getAsString());
        // Waits for any visibility other than VISIBLE, so both GONE and INVISIBLE pass.
        waitFor(() -> item(list(screen, 0), 0).findViewById(R.id.tvCustomerAddressStatus).getVisibility() != View.VISIBLE);
    }

    @Test
    public void showsAndCopiesTheOrderQueryLink() {
        String id = seedSender("张三", "0");
        CustomerManagerActivity screen = customers(loginAsManager(), 1);
        // tvQuicklyAddOrder on a sender row opens the query-link screen for that customer.
        item(list(screen, 0), 0).findViewById(R.id.tvQuicklyAddOrder).performClick();
        CustomerQueryOrderActivity query = open(CustomerQueryOrderActivity.class, nextStarted(screen));
        RecyclerView rows = list(query);
        // Two rows are expected: the link and a six-character code.
        waitFor(() -> count(rows) == 2);
        String link = text(item(rows, 0), R.id.value);
        String code = text(item(rows, 1), R.id.value);
        // The link names the customer through a trailing customer_id parameter holding the seeded
        // id.
        assertTrue(link.endsWith("customer_id=" + id));
        assertEquals(6, code.length());
        query.findViewById(R.id.confirm).performClick();
        assertToast("复制成功");
        ClipboardManager clip = (ClipboardManager) query.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins the link and code with the labels 地址： and 密码： and a newline
        // between them.
        assertEquals("地址：" + link + "\n密码：" + code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void completesTheCoordinatesOfAReceiver() {
        // A receiver with zero coordinates and status "1", so its row offers the completion link.
        server.seed("consignee", row("name", "王五", "mobile", "13900000003", "address", "北京市朝阳区建国路1号",
                "lat", "0", "lng", "0", "status", "1"));
        seedLibrary("北京市朝阳区建国路1号");
        // 0 senders: customers first waits for an empty but loaded sender tab before the receiver
        // tab is chosen.
        CustomerManagerActivity screen = customers(loginAsManager(), 0);
        ((JTabLayout) screen.findViewById(R.id.customerTab)).getTabAt(1).getView().performClick();
        waitFor(() -> count(list(screen, 1)) == 1);
        item(list(screen, 1), 0).findViewById(R.id.tvCustomerAddressStatus).performClick();
        pickAddress(open(ChooseAddressActivity.class, nextStarted(screen)), null);
        waitFor(() -> "0".equals(server.rows("consignee").get(0).get("status").getAsString()));
        assertEquals("39.908000", server.rows("consignee").get(0).get("lat").getAsString());
        waitFor(() -> item(list(screen, 1), 0).findViewById(R.id.tvCustomerAddressStatus).getVisibility() != View.VISIBLE);
        // Once hidden, the status view holds the text 坐标已完善 rather than keeping the link text.
        assertEquals("坐标已完善", text(item(list(screen, 1), 0), R.id.tvCustomerAddressStatus));
    }
}
