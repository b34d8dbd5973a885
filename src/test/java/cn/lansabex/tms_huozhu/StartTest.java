/*
 * Drives the app's launch sequence under Robolectric and checks which activity each branch starts
 * next. The first test takes a fresh install through the policy dialog and the guide pager, and
 * expects the login screen. The second seeds the three preference flags first and expects the
 * splash to go straight to the main screen, but only while it is still alive when its delay runs
 * out. findShownButton and findPager find the guide's final button inside the banner's view tree.
 */
package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.base.AppGuideActivity;
import cn.lansabex.tms_huozhu.ui.SplashActivity;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: splash, policy, guide, then login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGoesThroughPolicyAndGuideToLogin() {
        // setup() runs create, start and resume, so the policy dialog has to be showing by the
        // time this returns.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.confirm_policy).performClick();
        // Moving the main looper three seconds ahead lets any delayed navigation posted by the
        // splash run before the started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent guideIntent = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AppGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class, guideIntent).setup().get();
        Button start = findShownButton(guide);
        start.performClick();
        assertTrue(guide.isFinishing());

        // The splash only moves on once the guide's intent comes back with RESULT_OK. With no
        // token stored, the next start must be login.
        shadowOf(splash.get()).receiveResult(guideIntent, Activity.RESULT_OK, null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTokenOpensMainAndLeavingEarlyOpensNothing() {
        // These three keys mark the policy as accepted, the guide as seen and a token as stored,
        // which is the state that should lead to the main screen.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "index_policy_showed", true);
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "guide_showed", true);
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "token", "t");

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first splash is destroyed before its four-second idle. Finding no started intent
        // afterwards shows that a splash left early drops its pending navigation.
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The guide's last page holds the one visible button that ends it. */
    private static Button findShownButton(Activity guide) {
        android.view.ViewGroup banner = guide.findViewById(R.id.convenientBanner);
        androidx.viewpager.widget.ViewPager pager = findPager(banner);
        // Index 2 is treated as the last page. Jumping there without a smooth scroll and then
        // idling lets the pager lay its pages out.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // The pager holds several pages as children. Each one's R.id.btn is checked, and only a
        // visible one counts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button b = pager.getChildAt(i).findViewById(R.id.btn);
            if (b != null && b.getVisibility() == android.view.View.VISIBLE) {
                return b;
            }
        }
        throw new AssertionError("no start button on the guide's last page");
    }

    private static androidx.viewpager.widget.ViewPager findPager(android.view.ViewGroup group) {
        // Only the banner's direct children are searched, so a pager nested any deeper ends in the
        // AssertionError.
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof androidx.viewpager.widget.ViewPager) {
                return (androidx.viewpager.widget.ViewPager) child;
            }
        }
        throw new AssertionError("no pager in the banner");
    }
}
