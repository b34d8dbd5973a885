/*
 * Drives the home page inside MainActivity against data seeded into the test server, and checks
 * what the user sees and which screen starts next. The `home` helper waits until the current page
 * is an IndexMenuFragment with its view built, and every test goes through it before clicking. The
 * message helpers seed rows and read them back from the server, so a test can check server state
 * after a UI action. The recycler, tab and titles helpers pull the adapter data of one message
 * tab. The tests cover the eight menu entries, both outcomes of tab 1, and reading messages singly
 * or all at once.
 */
package cn.lansabex.tms_huozhu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.lansabex.tms_huozhu.model.MyOrderModel;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.carmanager.CarListActivity;
import cn.lansabex.tms_huozhu.ui.main.carrier_trans_order.CarrierTransOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.carriermanager.CarrierListActivity;
import cn.lansabex.tms_huozhu.ui.main.customermanager.CustomerManagerActivity;
import cn.lansabex.tms_huozhu.ui.main.drivermanager.DriverListActivity;
import cn.lansabex.tms_huozhu.ui.main.index.IndexMenuFragment;
import cn.lansabex.tms_huozhu.ui.main.index.MessageListActivity;
import cn.lansabex.tms_huozhu.ui.main.index.MsgFragment;
import cn.lansabex.tms_huozhu.ui.main.index.NoticeDetailsActivity;
import cn.lansabex.tms_huozhu.ui.main.index.OrderAddActivity;
import cn.lansabex.tms_huozhu.ui.main.loading_order.EmptyFragment;
import cn.lansabex.tms_huozhu.ui.main.loading_order.LoadingOrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListActivity;
import cn.lansabex.tms_huozhu.ui.main.trans_order.TransOrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home page (IndexMenuFragment): its entries, the unread dot, the messages, tab 1. */
public class HomeTest extends AppTest {
    /**
     * ENTRIES and SCREENS are parallel arrays of eight: the button at index i must start the
     * activity at the same index, so a new entry needs its screen at the same position.
     */
    private static final int[] ENTRIES = {R.id.menuOrder, R.id.menuTransOrder, R.id.menuCarrierTransOrder,
            R.id.menuLoadingOrder, R.id.menuCar, R.id.menuDriver, R.id.menuCarrier, R.id.menuCustomer};
    private static final Class<?>[] SCREENS = {OrderListActivity.class, TransOrderListActivity.class,
            CarrierTransOrderListActivity.class, LoadingOrderListActivity.class, CarListActivity.class,
            DriverListActivity.class, CarrierListActivity.class, CustomerManagerActivity.class};

    /**
     * The fragment and its view appear after login finishes loading, so this waits for both before
     * returning the view instead of reading a null field.
     */
    private static View home(MainActivity main) {
        waitFor(() -> page(main) instanceof IndexMenuFragment && ((IndexMenuFragment) page(main)).view != null);
        return ((IndexMenuFragment) page(main)).view;
    }

    /**
     * Stores a message whose content is the title wrapped in a paragraph tag. It returns the value
     * from seed, which `read` compares against each row's id.
     */
    private String message(String type, String title, String read) {
        return server.seed("message", row("type", type, "title", title, "content", "<p>" + title + "</p>", "is_read", read));
    }

    /**
     * Checks the server rows rather than the UI, so it proves the app actually reported the
     * message as read (is_read "1").
     */
    private boolean read(String id) {
        return server.rows("message").stream().anyMatch(m -> m.get("id").getAsString().equals(id)
                && "1".equals(m.get("is_read").getAsString()));
    }

    /**
     * Returns a View visibility constant, compared against VISIBLE or GONE by the tests.
     */
    private static int dot(View home) {
        return home.findViewById(R.id.ivMsgInfoDot).getVisibility();
    }

    /** The list of a message tab once its messages arrived. */
    private static RecyclerView recycler(MessageListActivity list, int index) {
        // A one-element array lets the lambda hand the found RecyclerView out. Each poll
        // overwrites it with the latest matching fragment's list.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                // Fragments are matched by their "index" argument, since the pager can keep
                // several MsgFragments alive at once. A fragment whose view is still null is
                // skipped.
                if (f instanceof MsgFragment && f.getArguments().getInt("index") == index && ((MsgFragment) f).view != null) {
                    rv[0] = ((MsgFragment) f).view.findViewById(R.id.msgRecycler);
                }
            }
            // This returns only once the tab holds at least one row, so it cannot be used to
            // inspect a tab that is expected to stay empty.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() > 0;
        });
        return rv[0];
    }

    @SuppressWarnings("unchecked")
    private static List<MsgFragment.MsgModel> tab(MessageListActivity list, int index) {
        return ((BaseQuickAdapter<MsgFragment.MsgModel, ?>) recycler(list, index).getAdapter()).getData();
    }

    private static List<String> titles(List<MsgFragment.MsgModel> rows) {
        return rows.stream().map(MsgFragment.MsgModel::getTitle).collect(Collectors.toList());
    }

    @Test
    public void theHomePageShowsEveryEntryToTheManagerAndEachOpensItsScreen() {
        MainActivity main = loginAsManager();
        View home = home(main);
        // For each entry: it must be visible to a manager, and clicking it must start exactly the
        // paired screen.
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(View.VISIBLE, home.findViewById(ENTRIES[i]).getVisibility());
            home.findViewById(ENTRIES[i]).performClick();
            assertEquals(SCREENS[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // The title text arrives after loading, so it is awaited rather than asserted at once.
        waitFor(() -> "演示物流有限公司".equals(((TextView) home.findViewById(R.id.tvTitle1)).getText().toString()));
    }

    @Test
    public void tab1WithoutCreationSaveShowsTheEmptyPage() {
        // This is a non-manager holding only vehicle and driver permissions; with that user, tab 1
        // leads to EmptyFragment instead of an order form.
        server.seed("user", row("username", "13800000009", "password", PASSWORD, "company_id", "1", "role_id", "2",
                "is_manager", "0", "permissions", "vehicleList,driverList"));
        MainActivity main = open(MainActivity.class, nextStarted(login("13800000009", PASSWORD)));
        home(main);
        click(main, R.id.tab1);
        waitFor(() -> page(main) instanceof EmptyFragment);
    }

    @Test
    public void messagesListByTabAreReadOneByOneOrAllAtOnce() {
        // Two unread messages and one already read; the unread ones make the home dot visible.
        String system = message("1", "系统通知", "0");
        String loading = message("2", "配载通知", "0");
        message("3", "公告", "1");
        MainActivity main = loginAsManager();
        View home = home(main);
        waitFor(() -> dot(home) == View.VISIBLE);
        home.findViewById(R.id.ivMsgInfo).performClick();
        MessageListActivity list = open(MessageListActivity.class, nextStarted(main));

        // Tab 0 shows only the type "1" message, so each tab filters by message type.
        assertEquals(Arrays.asList("系统通知"), titles(tab(list, 0)));
        // The row's own click needs RecyclerView 1.2 (BRVAH 3 calls getBindingAdapterPosition): its listener, as a tap.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler(list, 0).getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, recycler(list, 0), 0);
        assertEquals(NoticeDetailsActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        // Both the server flag and the row's model must flip to read; either alone would not prove
        // the list refreshed.
        waitFor(() -> read(system) && tab(list, 0).get(0).isRead());

        ViewPager pager = list.findViewById(R.id.msgViewPager);
        // The page is selected first so its fragment is created before `tab` looks for it.
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList("公告"), titles(tab(list, 2)));
        pager.setCurrentItem(1);
        assertEquals(Arrays.asList("配载通知"), titles(tab(list, 1)));
        // Marking all as read on tab 1 leaves no unread message anywhere, because the system one
        // was read above and the announcement was seeded read, so the home dot turns GONE.
        list.getRight_txt().performClick();
        waitFor(() -> read(loading) && tab(list, 1).get(0).isRead() && dot(home) == View.GONE);
    }

    @Test
    public void tab1WithCreationSaveOpensTheOrderForm() {
        // With sign_state "1" for company 1, tab 1 starts OrderAddActivity rather than the empty
        // page.
        server.seed("company", row("id", "1", "sign_state", "1"));   // signed on the PC side
        MainActivity main = loginAsManager();
        home(main);
        click(main, R.id.tab1);
        Intent add = nextStarted(main);
        assertEquals(OrderAddActivity.class.getName(), add.getComponent().getClassName());
        // The form receives a MyOrderModel already holding two addresses.
        assertEquals(2, ((MyOrderModel) add.getSerializableExtra(OrderAddActivity.EXTRAS_ORDERINFO)).getAddress().size());
        assertTrue(add.hasExtra(OrderAddActivity.EXTRAS_FROM));
    }
}
