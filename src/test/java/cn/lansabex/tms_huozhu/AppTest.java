package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.content.Intent;
import android.net.InetAddresses;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.base.MyApplication;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.index.IndexMenuFragment;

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
        // and static state, while each test's clock starts again: forget both.
        AppUtils.activities.clear();
        try {
            Field clicks = AntiShake.class.getDeclaredField("lastTimes");
            clicks.setAccessible(true);
            ((Map<?, ?>) clicks.get(null)).clear();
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
        System.clearProperty("okgo.baseUrl");
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof IndexMenuFragment
                && main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView() != null);
        return main;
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
