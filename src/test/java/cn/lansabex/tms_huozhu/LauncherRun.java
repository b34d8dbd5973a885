/*
 * Walks a fresh install from the splash screen to the main screen and prints the visible texts of
 * each screen to standard output. It clears two first-run flags, confirms the policy dialog, hands
 * the guide's OK result back to the splash activity, and signs in with the inherited PHONE and
 * PASSWORD. It ends by tapping the first main tab and printing the toast that tap raises. Both
 * print overloads end in one recursive walk over the view tree.
 */
package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.base.AppGuideActivity;
import cn.lansabex.tms_huozhu.ui.SplashActivity;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app from its launcher, against the backend stand-in, printing
 * what each screen shows. Not a test (surefire runs it only when named).
 */
public class LauncherRun extends AppTest {

    @Test
    public void run() {
        // Both flags are stored as false before the splash activity is built, so its start shows
        // the policy dialog that the next lines read.
        SharedPreferencesUtil.saveData(org.robolectric.RuntimeEnvironment.getApplication(), "index_policy_showed", false);
        SharedPreferencesUtil.saveData(org.robolectric.RuntimeEnvironment.getApplication(), "guide_showed", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        print("Policy", policy.getWindow().getDecorView());
        policy.findViewById(R.id.confirm_policy).performClick();
        // Three seconds of main-looper time let work posted after the confirmation run before the
        // splash's next started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent guideIntent = nextStarted(splash);
        AppGuideActivity guide = open(AppGuideActivity.class, guideIntent);
        print("Guide", guide);
        guide.setResult(Activity.RESULT_OK);
        // Robolectric records started activities instead of running them, so the guide's result is
        // handed to the splash activity by hand; only after that does it start the login screen.
        shadowOf(splash).receiveResult(guideIntent, Activity.RESULT_OK, null);

        LoginActivity login = open(LoginActivity.class, nextStarted(splash));
        print("Login", login);
        type(login, R.id.phone_num, PHONE);
        type(login, R.id.et_pwd_login, PASSWORD);
        click(login, R.id.normal_login);
        MainActivity main = open(MainActivity.class, nextStarted(login));
        // Main is printed only once a fragment sits in main_content and one more second has
        // passed, so the first page's texts are in the tree.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        print("Main", main);

        // Clearing earlier toasts makes toast() report only the one raised by the tab tap.
        ShadowToast.reset();
        click(main, R.id.tab1);   // 下单: the seed company is not signed
        System.out.println("=== 下单 ===\n  " + toast());
    }

    private static void print(String title, Activity activity) {
        print(title, activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("=== " + title + " ===");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint, and a hint is printed in brackets, so an empty field shows
            // as its bracketed hint.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, so lines come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
