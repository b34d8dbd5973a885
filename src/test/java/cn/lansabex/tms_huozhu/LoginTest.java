/*
 * Covers sign-in by password and by SMS code, the password reset, registration, and what the main
 * screen does first. Most tests sign in through the inherited login helpers, then check the
 * started intent, the toast shown, or values stored through SharedPreferencesUtil. The exit test
 * swaps in a SecurityManager that turns System.exit into an exception for the length of one call.
 * The session tests seed a stale token or a forced update on the server, then watch how the main
 * and splash screens react.
 */
package cn.lansabex.tms_huozhu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import com.lzy.okgo.OkGo;

import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.view.UpdateDialog;
import cn.lansabex.tms_huozhu.ui.SplashActivity;
import cn.lansabex.tms_huozhu.ui.login.ForgetPwdActivity;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.login.RegisterActivity;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.index.IndexMenuFragment;
import cn.lansabex.tms_huozhu.ui.main.me.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, the password reset, registration and the main screen's start. */
public class LoginTest extends AppTest {

    /**
     * The preference is read with "" as its default, so a missing key compares as empty.
     */
    private static String stored(String key) {
        return (String) SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        LoginActivity login = login(PHONE, PASSWORD);
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, stored("mobile"));
        assertEquals("1", stored("is_manager"));
        assertFalse(stored("token").isEmpty());
        assertFalse(stored("role_id").isEmpty());
        // The session stores the same value under both id and user_id.
        assertEquals(stored("id"), stored("user_id"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = login(PHONE, "wrong1");
        assertToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed sign-in must leave no token behind, so the stored value stays at the ""
        // default.
        assertEquals("", stored("token"));
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_change_type);
        type(login, R.id.phone_num, PHONE);
        click(login, R.id.getcode);
        waitFor(() -> server.lastCode(PHONE) != null);
        // The code sent to the phone is read back from the server, so the login uses the real
        // issued code.
        type(login, R.id.verification_code, server.lastCode(PHONE));
        click(login, R.id.normal_login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(PHONE, stored("mobile"));
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register_or_forgot_pwd);
        ForgetPwdActivity reset = open(ForgetPwdActivity.class, nextStarted(login));
        assertEquals(View.GONE, reset.findViewById(R.id.step2).getVisibility());
        type(reset, R.id.phone_num, PHONE);
        click(reset, R.id.getcode);
        waitFor(() -> server.lastCode(PHONE) != null);
        type(reset, R.id.verification_code, server.lastCode(PHONE));
        click(reset, R.id.tvNext);
        // The second step only shows after the SMS code is accepted, and it replaces the first
        // step.
        waitFor(() -> reset.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reset.findViewById(R.id.step1).getVisibility());
        type(reset, R.id.et_pwd_login, "new123");
        type(reset, R.id.et_pwd_login2, "new123");
        // A second of main-looper time passes before tvNext is pressed for the second time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(reset, R.id.tvNext);
        waitFor(reset::isFinishing);

        // Clearing toasts lets assertToast see the error from the old password and not an earlier
        // toast.
        ShadowToast.reset();
        LoginActivity old = login(PHONE, PASSWORD);
        assertToast("账号或密码错误");
        assertFalse(old.isFinishing());
        // The new password signs in where the old one is refused.
        assertEquals(MainActivity.class.getName(), nextStarted(login(PHONE, "new123")).getComponent().getClassName());
    }

    @Test
    public void registerOpensFromTheLoginLinkAndGoesBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_change_type);
        click(login, R.id.tv_register_or_forgot_pwd);
        RegisterActivity register = open(RegisterActivity.class, nextStarted(login));
        click(register, R.id.img_pwd_visible);
        click(register, R.id.tvToLogin);
        assertTrue(register.isFinishing());
    }

    @Test
    public void mainLoadsPermissionsSwitchesTabsAndSendsThePushId() {
        MainActivity main = loginAsManager();
        waitFor(() -> !stored("permissions").isEmpty());
        waitFor(() -> page(main) instanceof IndexMenuFragment);
        click(main, R.id.tab3);
        waitFor(() -> page(main) instanceof MeFragment);
        waitFor(() -> server.rows("user").stream().anyMatch(u -> u.has("registration_id")));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));

        main.onBackPressed();
        assertToast("再按一次退出程序!");
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Exits are turned into exceptions and every other permission check is allowed, so only
        // System.exit is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            // Reaching this line means no exit was attempted on the second Back.
            fail("a second Back within 2 s exits");
        } catch (SecurityException exit) {
            assertTrue(main.isFinishing());
        } finally {
            // The earlier manager is restored even when the assertion fails, so later tests run
            // unguarded.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void unknownTokenSendsTheUserBackToLogin() {
        // A stored id, role and unknown token make the main screen believe a session exists.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "id", "1");
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "token", "stale");
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "role_id", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // authData and updateRegistrationId both answer 604: one login screen, the token forgotten
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Only one login intent may be started, even though two requests were answered with 604.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", stored("id"));
        assertEquals("", stored("token"));
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // With the token cleared, the next splash start goes to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateLeavesNoWayToCloseItsDialog() {
        // The server reports version 1064 with the forced flag set to true.
        server.setLatestVersion(1064, server.baseUrl() + "/standin/app.apk", true);
        loginAsManager();
        Dialog[] update = new Dialog[1];
        waitFor(() -> (update[0] = ShadowDialog.getLatestDialog()) instanceof UpdateDialog && update[0].isShowing());
        assertEquals(View.GONE, update[0].findViewById(R.id.update_close).getVisibility());
        // A forced update hides its close button and cannot be cancelled.
        assertFalse(shadowOf(update[0]).isCancelable());
    }
}
