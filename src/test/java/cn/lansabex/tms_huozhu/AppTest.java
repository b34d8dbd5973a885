package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.InetAddresses;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity;
import cn.lansabex.tms_huozhu.base.FragmentChoose;
import cn.lansabex.tms_huozhu.base.MyApplication;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.index.IndexMenuFragment;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on this machine, past the policy and guide.
 * Robolectric's InetAddresses takes any resolvable name for a numeric address, which makes the OSS
 * SDK send a null Host header; NumericAddresses answers as Android does. Nothing draws the map
 * here (no GL), so AMap never reports it loaded: MapLoads reports it at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.amap.api.maps", shadows = {AppTest.NumericAddresses.class, AppTest.MapLoads.class})
public abstract class AppTest {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abc123";
    protected StandInServer server;

    @Before
    public void startServer() {
        // Robolectric keeps the screens of earlier tests (the app reads prefs through the first)
        // and static state (click times, the start() models), while each test's clock starts
        // again: forget both.
        AppUtils.activities.clear();
        try {
            Field clicks = AntiShake.class.getDeclaredField("lastTimes");
            clicks.setAccessible(true);
            ((Map<?, ?>) clicks.get(null)).clear();
            Field models = LifecycleModel.class.getDeclaredField("MODELS");
            models.setAccessible(true);
            ((Map<?, ?>) models.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server = StandInServer.start(0);
        System.setProperty("okgo.baseUrl", server.baseUrl());
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "index_policy_showed", true);
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "guide_showed", true);
        // As on a start after the user agreed: the services that wait for the policy start.
        ((MyApplication) RuntimeEnvironment.getApplication()).initLater();
    }

    @After
    public void stopServer() {
        // Requests still under way answer within this test, not in the next one.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        System.clearProperty("okgo.baseUrl");
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the activity started, or an error when it started none in time. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen named by the intent, created, started and resumed. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Waits for a toast and returns its text. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text has shown (other libraries may toast in between). */
    public static void assertToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Signs in with phone and password on the login screen. */
    public static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_num, phone);
        type(login, R.id.et_pwd_login, password);
        click(login, R.id.normal_login);
        return login;
    }

    /** The seed manager signed in: the main screen that the login opened, on its home page. */
    public static MainActivity loginAsManager() {
        MainActivity main = open(MainActivity.class, nextStarted(login(PHONE, PASSWORD)));
        waitFor(() -> page(main) instanceof IndexMenuFragment && page(main).getView() != null);
        return main;
    }

    public static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The seed manager signed in, on the screen this home menu entry opens. */
    public static <T extends Activity> T fromMenu(int menu, Class<T> screen) {
        return fromMenu(loginAsManager(), menu, screen);
    }

    public static <T extends Activity> T fromMenu(MainActivity main, int menu, Class<T> screen) {
        waitFor(() -> main.findViewById(menu) != null);
        click(main, menu);
        return open(screen, nextStarted(main));
    }

    /** The stand-in row of the family whose field reads value, or null. */
    public JsonObject stored(String family, String field, String value) {
        for (JsonObject r : server.rows(family)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) return r;
        }
        return null;
    }

    /** Lets the time of a typing pause (or of a throttle) pass. */
    public static void pause() {
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    /** Runs the action and waits for this toast among those it shows. */
    public static void expectToast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.showedToast(text));
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The shown view with this text (or, with part, holding it) in the open dialog, the open popup
     * or the activity, or null.
     */
    public static View find(Activity activity, String text, boolean part) {
        View v = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) v = find(dialog.getWindow().getDecorView(), text, part);
        PopupWindow pop = latestPopup();
        if (v == null && pop != null && pop.isShowing()) v = find(pop.getContentView(), text, part);
        return v != null ? v : find(activity.getWindow().getDecorView(), text, part);
    }

    public static View find(View view, String text, boolean part) {
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (part ? shown.contains(text) : shown.equals(text)) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text, part);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Waits for a view with this text to show. */
    public static View await(Activity activity, String text) {
        View[] hit = new View[1];
        waitFor(() -> (hit[0] = find(activity, text, false)) != null);
        return hit[0];
    }

    /** Taps what shows this text (a checkable, or its parent that listens for clicks), past the one-second tap guard. */
    public static void tap(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View v = await(activity, text);
        while (!v.hasOnClickListeners() && !(v instanceof Checkable) && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /** Taps an action of a row's or the details' "more" menu. */
    public static void tapMore(Activity activity, View buttons, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View arrow = buttons.findViewById(R.id.ivShowMore).isShown()
                ? buttons.findViewById(R.id.ivShowMore) : buttons.findViewById(R.id.ivShowMoreLeft);
        arrow.performClick();
        tap(activity, text);
    }

    /** Adds a photo to the screen's upload grid: its add tile, 从相册上传, and the album's answer. */
    public static void pickPhoto(Activity screen, int grid) throws Exception {
        RecyclerView pics = screen.findViewById(grid);
        waitFor(() -> pics.getChildCount() == 1);
        pics.getChildAt(0).performClick();
        tap(screen, "从相册上传");
        Intent pick = nextStarted(screen);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> pics.getAdapter().getItemCount() == 2);
    }

    public static FragmentChoose<?> tab(BaseTabViewPagerWithChooseActivity<?, ?> list, int i) {
        return (FragmentChoose<?>) list.getFragments().get(i);
    }

    /** The screen's list (R.id.recycler), once it shows. */
    public static RecyclerView list(Activity a) {
        waitFor(() -> a.findViewById(R.id.recycler) != null);
        return a.findViewById(R.id.recycler);
    }

    /** The row at pos of a list, laid out in a tall frame (the test window is small). */
    public static View item(RecyclerView rv, int pos) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The rows a list holds (-1 before it has its adapter, or while it shows its empty placeholder). */
    public static int count(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        return a == null || empty(rv) ? -1 : a instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) a).getData().size() : a.getItemCount();
    }

    /** The list shows its empty placeholder (an EmptyAdapter of the app or of easier.recycler). */
    public static boolean empty(RecyclerView rv) {
        return rv.getAdapter() != null && rv.getAdapter().getClass().getSimpleName().equals("EmptyAdapter");
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Implements(InetAddresses.class)
    public static class NumericAddresses {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
        }
    }

    @Implements(AMap.class)
    public static class MapLoads {
        @Implementation
        protected void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
            new Handler(Looper.getMainLooper()).post(listener::onMapLoaded);
        }
    }

    /** A stand-in row from key, value pairs. */
    public static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
