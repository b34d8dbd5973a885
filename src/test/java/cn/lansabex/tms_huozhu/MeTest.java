/*
 * Robolectric tests drive the me tab of the main screen against the test server. Each test seeds
 * server rows first, logs in as the manager (or opens a screen directly), taps views and then
 * waits until the UI, the shared preferences or the server rows reach the expected state. Seeding
 * comes before login because the tab loads its data as soon as it opens. Each screen that a tap
 * starts is taken from nextStarted and opened with open, so each step builds on the screen before
 * it. The helpers at the end find the tab, the latest bottom sheet, list rows, adapter data and
 * the feedback pager's lists, and read shared preferences as strings.
 */
package cn.lansabex.tms_huozhu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.model.QuestionListItemModel;
import cn.lansabex.tms_huozhu.ui.login.ForgetPwdActivity;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.me.MeFragment;
import cn.lansabex.tms_huozhu.ui.main.me.UserInfoActivity;
import cn.lansabex.tms_huozhu.ui.main.me.help.FeedBackActivity;
import cn.lansabex.tms_huozhu.ui.main.me.help.FeedBackDetailActivity;
import cn.lansabex.tms_huozhu.ui.main.me.help.HelpCenterActivity;
import cn.lansabex.tms_huozhu.ui.main.me.help.MyFeedBackActivity;
import cn.lansabex.tms_huozhu.ui.main.me.help.VideoHelpActivity;
import cn.lansabex.tms_huozhu.ui.main.me.setting.AboutUsActivity;
import cn.lansabex.tms_huozhu.ui.main.me.setting.NormalSettingActivity;
import cn.lansabex.tms_huozhu.ui.main.me.setting.SettingActivity;
import cn.lansabex.tms_huozhu.ui.main.me.setting.SettingFontSizeActivity;
import cn.lansabex.tms_huozhu.view.VideoDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab: profile and company switch, avatar and nickname, help, feedback and settings.
 */
public class MeTest extends AppTest {

    @Test
    public void meTabShowsTheProfileAndSwitchesTheCompany() {
        // The seeded company and the user row below both use company id 2, so this company becomes
        // the second entry in the switch sheet.
        server.seed("company", row("company_name", "第二物流有限公司"));
        // This gives the same phone a second account in company 2. That is why the sheet below
        // lists two companies and why the id preference ends up equal to this account's id.
        String account = server.seed("user", row("username", PHONE, "company_id", "2", "role_id", "1", "is_manager", "1"));
        // The user is not seeded into this signed company, so the sheet count stays at 2 and does
        // not become 3.
        server.seed("company", row("company_name", "已签约物流有限公司", "sign_state", "1"));   // not one of the user's
        View me = meTab(loginAsManager());
        // The profile loads asynchronously, so the test waits for the role text before it reads
        // the other fields.
        waitFor(() -> text(me, R.id.tvRole).equals("管理员"));
        assertEquals(PHONE, text(me, R.id.tvMePhone));
        assertEquals("用户0000", text(me, R.id.tvMeName));
        assertEquals("演示物流有限公司", text(me, R.id.tvEpName));
        // The token is kept from before the switch so that the test can show the switch issued a
        // new one.
        String token = pref("token");

        me.findViewById(R.id.tvEpName).performClick();
        Dialog sheet = sheet();
        assertEquals(2, data(sheet.findViewById(R.id.recycler)).size());
        // Row 1 is the second company, seeded above. Row 0 is the company already shown.
        clickRow(sheet.findViewById(R.id.recycler), 1);
        sheet.findViewById(R.id.ok).performClick();
        waitFor(() -> text(me, R.id.tvEpName).equals("第二物流有限公司"));
        assertFalse(sheet.isShowing());
        assertEquals("2", pref("company_id"));
        // Switching companies logs in again under the other account, so the token changes. The id
        // preference then holds that account's id.
        assertNotEquals(token, pref("token"));
        assertEquals(account, pref("id"));
    }

    @Test
    public void withOneCompanyTheNameSwitchesNothing() {
        View me = meTab(loginAsManager());
        // If the phone belongs to only one company, the name is left without a click listener, so
        // tapping it opens nothing.
        waitFor(() -> !me.findViewById(R.id.tvEpName).hasOnClickListeners());
    }

    @Test
    public void avatarIsUploadedAndTheNicknameSaved() throws Exception {
        MainActivity main = loginAsManager();
        View me = meTab(main);
        me.findViewById(R.id.ivMeHeader).performClick();
        // In this sheet the option is expected to start a content picker; the next assertion
        // checks that the started intent is ACTION_GET_CONTENT.
        sheet().findViewById(R.id.offline).performClick();
        Intent pick = nextStarted(main);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        // Only the first two bytes form a JPEG start-of-image marker. The few bytes after them are
        // enough for the upload and do not make a real image.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Toasts are cleared so that the toast read below can only come from this upload.
        ShadowToast.reset();
        // Robolectric does not return the picker's result on its own, so the file Uri is handed
        // back to the main screen as its activity result.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("保存成功", toast());
        assertTrue(user().get("avatar").getAsString().startsWith(server.baseUrl()));

        me.findViewById(R.id.tvStatus).performClick();
        UserInfoActivity info = open(UserInfoActivity.class, nextStarted(main));
        waitFor(() -> text(info, R.id.tvAccountName).equals("用户0000"));
        assertEquals("演示物流有限公司", text(info, R.id.tvCompanyName));
        EditText name = info.findViewById(R.id.tvAccountName);
        name.setText("老王");
        // The listener is called directly with hasFocus false. Losing focus is what makes the
        // screen send the nickname to the server.
        name.getOnFocusChangeListener().onFocusChange(name, false);   // the user leaves the field
        waitFor(() -> user().get("nickname").getAsString().equals("老王"));
    }

    @Test
    public void helpCentreSearchesQuestionsAndPlaysVideos() {
        // These are two questions, and only the first title contains the search word typed below,
        // so the search cuts the list from 2 rows to 1.
        server.seed("qa", row("title", "如何下单", "content", "<p>首页点下单</p>"));
        server.seed("qa", row("title", "如何修改密码", "content", "<p>更多设置</p>"));
        String intro = server.seed("videoType", row("name", "入门"));
        String order = server.seed("videoType", row("name", "下单"));
        // The video gets an empty picture and a URL on the test server. It belongs to the first
        // video type.
        server.seed("video", row("video_pic", "", "video_url", server.baseUrl() + "/guide.mp4", "type_id", intro));
        MainActivity main = loginAsManager();
        // Row 0 of the me menu opens the help centre.
        clickRow(meTab(main).findViewById(R.id.meRecycler), 0);
        HelpCenterActivity help = open(HelpCenterActivity.class, nextStarted(main));
        RecyclerView questions = help.findViewById(R.id.questionRecycler);
        waitFor(() -> data(questions).size() == 2);

        type(help, R.id.etSearchQa, "下单");
        ((EditText) help.findViewById(R.id.etSearchQa)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search runs on the IME search action, not on every keystroke, so the list is checked
        // only after that action.
        waitFor(() -> data(questions).size() == 1);
        clickRow(questions, 0);
        Intent answer = nextStarted(help);
        // Tapping a question passes its title and HTML content on as extras to the answer screen.
        assertEquals("如何下单", answer.getStringExtra("mess_desc"));
        assertEquals("<p>首页点下单</p>", answer.getStringExtra("mess_content"));

        RecyclerView banner = help.findViewById(R.id.bannerRecycler);
        clickRow(banner, 1);
        Dialog[] video = new Dialog[1];
        // The dialog builds its views after it is shown, so the test waits until the play view
        // exists as well as the VideoDialog.
        waitFor(() -> (video[0] = ShadowDialog.getLatestDialog()) instanceof VideoDialog
                && video[0].findViewById(R.id.video_co) != null);
        video[0].findViewById(R.id.video_co).performClick();
        // Playing the video reports a view, which the server records as a view_count field on the
        // video row.
        waitFor(() -> server.rows("video").get(0).has("view_count"));

        // This video is seeded only now, after the help centre has loaded, so it shows up only in
        // the tutorial list that opens next.
        server.seed("video", row("title", "如何下单", "type_id", order));
        clickRow(banner, 2);
        VideoHelpActivity tutorials = open(VideoHelpActivity.class, nextStarted(help));
        RecyclerView list = tutorials.findViewById(R.id.videoRecycler);
        waitFor(() -> data(list).size() == 1   // lists come newest first: 下单 is the first type
                && "如何下单".equals(((VideoHelpActivity.VideoItem) data(list).get(0)).getTitle()));
        // Row 1 is the first seeded type, whose only video is the guide URL seeded above.
        clickRow(tutorials.findViewById(R.id.typeRecycler), 1);
        waitFor(() -> data(list).size() == 1
                && (server.baseUrl() + "/guide.mp4").equals(((VideoHelpActivity.VideoItem) data(list).get(0)).getVideo_url()));
    }

    @Test
    public void feedbackIsSentAndListedByStateWithDetailsAndFilter() {
        // The mobile here differs from PHONE and the row is already handled, so it appears on the
        // handled page. The filter by this mobile later leaves the open page empty.
        server.seed("feedback", row("mobile", "13900000000", "content", "导出很慢", "is_handle", "1",
                "reply", "已优化", "handle_time", "1700000000", "company_id", "1"));
        MainActivity main = loginAsManager();
        clickRow(meTab(main).findViewById(R.id.meRecycler), 1);
        FeedBackActivity form = open(FeedBackActivity.class, nextStarted(main));
        // The contact field is filled in beforehand with the logged-in phone.
        assertEquals(PHONE, text(form, R.id.et_mobile_feed));
        type(form, R.id.et_content_feed, "运单页面打不开");
        // The counter shows the length of the text against a 100 limit. The seven characters typed
        // give "7/100".
        assertEquals("7/100", text(form, R.id.count));
        click(form, R.id.feed_submit);
        // Sending finishes the form. The next started screen, the user's own feedback list, is
        // also taken from the form.
        waitFor(form::isFinishing);

        MyFeedBackActivity mine = open(MyFeedBackActivity.class, nextStarted(form));
        // Page 0 holds handled feedback, which is only the seeded row.
        RecyclerView handled = feedbackList(mine, 0);
        waitFor(() -> data(handled).size() == 1);
        ((ViewPager) mine.findViewById(R.id.allOrder_viewpager)).setCurrentItem(1);
        RecyclerView open = feedbackList(mine, 1);
        waitFor(() -> data(open).size() == 1);
        assertEquals("运单页面打不开", ((QuestionListItemModel) data(open).get(0)).getContent());
        assertEquals("0", ((QuestionListItemModel) data(open).get(0)).getIs_handle());

        clickRow(handled, 0);
        FeedBackDetailActivity detail = open(FeedBackDetailActivity.class, nextStarted(mine));
        // The handled item's detail list has five rows.
        assertEquals(5, ((RecyclerView) detail.findViewById(R.id.detailsRecycler)).getAdapter().getItemCount());

        mine.findViewById(R.id.right_img).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.etFeedBackMobile)).setText("13900000000");
        filter.getContentView().findViewById(R.id.tvFilterComplete).performClick();
        // The open page's only item was sent with PHONE. Filtering by the other mobile therefore
        // empties that list.
        waitFor(() -> data(open).isEmpty());
    }

    @Test
    public void feedbackRefusesEmptyShortTextAndABadPhone() {
        // The form is opened without logging in, so both fields start unfilled and each case sets
        // them itself.
        FeedBackActivity form = open(FeedBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        // Each case is content, mobile and the toast expected. The cases follow the order the form
        // checks them: empty content, content under 5 characters (2 here), empty contact, and a
        // 7-digit phone.
        String[][] cases = {{"", PHONE, "请填写反馈内容"}, {"太短", PHONE, "反馈内容不能少于5个字"},
                {"内容足够长了", "", "请填写联系方式"}, {"内容足够长了", "1380000", "手机号格式不正确"}};
        for (String[] c : cases) {
            type(form, R.id.et_content_feed, c[0]);
            type(form, R.id.et_mobile_feed, c[1]);
            click(form, R.id.feed_submit);
            assertEquals(c[2], toast());
        }
        // None of the refused submissions reached the server.
        assertTrue(server.rows("feedback").isEmpty());
    }

    @Test
    public void settingsChangeThePasswordAndLogInAgain() {
        MainActivity main = loginAsManager();
        // Row 3 of the me menu opens the settings.
        clickRow(meTab(main).findViewById(R.id.meRecycler), 3);
        SettingActivity settings = open(SettingActivity.class, nextStarted(main));
        // Settings row 0 opens the password screen with the phone already filled in.
        clickRow(settings.findViewById(R.id.rvSetting), 0);
        ForgetPwdActivity change = open(ForgetPwdActivity.class, nextStarted(settings));
        assertEquals(PHONE, text(change, R.id.phone_num));
        click(change, R.id.getcode);
        // The test reads the code the server last issued for this phone and types it into the
        // form.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(change, R.id.verification_code, server.lastCode(PHONE));
        click(change, R.id.tvNext);
        // After the code is accepted, the same button turns into the submit step, which is why its
        // text changes.
        waitFor(() -> text(change, R.id.tvNext).equals("提交"));
        type(change, R.id.et_pwd_login, "new123");
        type(change, R.id.et_pwd_login2, "new123");
        ShadowToast.reset();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // AntiShake lets the second tap through
        click(change, R.id.tvNext);
        // A successful change sends the user to the login screen with a toast.
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertEquals("密码修改成功，请重新登录", toast());
        // Logging in with the new password reaches the main screen, which shows that the server
        // stored the new password.
        assertEquals(MainActivity.class.getName(), nextStarted(login(PHONE, "new123")).getComponent().getClassName());
    }

    @Test
    public void generalSettingsAndAboutUs() throws Exception {
        MainActivity main = loginAsManager();
        clickRow(meTab(main).findViewById(R.id.meRecycler), 3);
        SettingActivity settings = open(SettingActivity.class, nextStarted(main));
        // Row 2 of settings opens about-us and row 1 opens the general settings.
        clickRow(settings.findViewById(R.id.rvSetting), 2);
        open(AboutUsActivity.class, nextStarted(settings));
        clickRow(settings.findViewById(R.id.rvSetting), 1);
        NormalSettingActivity normal = open(NormalSettingActivity.class, nextStarted(settings));

        click(normal, R.id.setting_play_sound);
        // One tap turns the read-aloud preference from its false default to true.
        assertEquals(true, SharedPreferencesUtil.getData(normal, "open_read", false));
        // A 4096-byte file is written so that the cache is not empty before it is cleared.
        Files.write(new File(normal.getCacheDir(), "old.bin").toPath(), new byte[4096]);
        click(normal, R.id.setting_cache);
        waitFor(() -> {
            // Clearing finishes through posted main-looper work, so each poll moves the looper 100
            // ms forward before it checks the toast.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "清除缓存成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // After clearing, the cache size label reads "0K".
        assertEquals("0K", text(normal, R.id.tvCache));

        click(normal, R.id.setting_notify);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted(normal).getAction());
        click(normal, R.id.setting_font_size);
        SettingFontSizeActivity font = open(SettingFontSizeActivity.class, nextStarted(normal));
        ((SeekBar) font.findViewById(R.id.seekBar)).setProgress(2);
        assertEquals(1.2f, SharedPreferencesUtil.getData(font, "font_scale", 1.0f));
        // When the scale has changed, back shows a restart dialog instead of finishing the screen.
        font.onBackPressed();
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        assertFalse(font.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainActivity main = loginAsManager();
        clickRow(meTab(main).findViewById(R.id.meRecycler), 3);
        SettingActivity settings = open(SettingActivity.class, nextStarted(main));
        click(settings, R.id.tvLogout);
        // The logout is confirmed in the bottom sheet.
        sheet().findViewById(R.id.tv_logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // Both the session token and the mobile are reset to empty, which pref reports as "".
        assertEquals("", pref("token"));
        assertEquals("", pref("mobile"));
        // Logging out finishes the main screen as well as the settings screen.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the me tab of the main screen; returns the tab's view. */
    private static View meTab(MainActivity main) {
        // tab3 is the me tab. The fragment is attached asynchronously, so the helper waits for it
        // before it returns the fragment's view.
        click(main, R.id.tab3);
        waitFor(() -> page(main) instanceof MeFragment);
        return page(main).getView();
    }

    /** The bottom sheet shown last, once it shows. */
    private static Dialog sheet() {
        // A one-element array lets the lambda pass out the dialog it found.
        Dialog[] d = new Dialog[1];
        // The latest dialog is taken only once it is a BottomSheetDialog that is showing, so an
        // earlier dialog is not returned by mistake.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof BottomSheetDialog && d[0].isShowing());
        return d[0];
    }

    /** Lays the list out and taps its row at pos. */
    private static void clickRow(RecyclerView list, int pos) {
        item(list, pos).performClick();
    }

    private static List<?> data(RecyclerView list) {
        // Every list these tests read uses a BaseQuickAdapter, and getData returns its model rows
        // rather than the bound views.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The list of the feedback page (0 已处理, 1 未处理), once the pager made it. */
    private static RecyclerView feedbackList(MyFeedBackActivity mine, int index) {
        // A one-element array lets the polling lambda pass out the list it found.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // Each poll moves the main looper 20 ms forward so that the pager can create and
            // attach its fragments.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
                // A page is matched by its "index" argument. It counts only once its view exists,
                // since the list is looked up inside that view.
                if (f.getArguments().getInt("index", -1) == index && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_orderlist);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    private static String text(Activity activity, int id) {
        // The lookup is done from the window's decor view, so ids anywhere in the activity's
        // layout are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String pref(String key) {
        // The default is "", and String.valueOf turns a missing value into "" and any other stored
        // value into its string form.
        return String.valueOf(SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), key, ""));
    }

    private JsonObject user() {
        // The tests seed no user before this runs, so the first user row is the logged-in manager.
        return server.rows("user").get(0);
    }

}
