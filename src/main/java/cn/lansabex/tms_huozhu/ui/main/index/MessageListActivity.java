/*
 * Shows a message centre with three paged message lists and a banner that asks the user to turn on
 * notifications. initView builds the banner, the pager, the custom tabs and the "mark all read"
 * action. The current pager index chooses both the fragment to update and the message type sent to
 * the server. After marking read, the server is asked whether anything is still unread, and the
 * answer is published to a shared model. showBadge works on the tab views that initView stores,
 * and onActivityResult checks the notification setting again after a settings screen returns.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lansabex.core.adapter.MyFragmentAdapter;
import cn.lansabex.core.utils.DiaUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.HasUnread;
import cn.lansabex.tms_huozhu.server.TmsApiFactory;
import cn.lansabex.tms_huozhu.ui.main.me.setting.PermissionMangerActivity;
import cn.lansabex.tms_huozhu.utils.LifecycleModel;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.view.MyJTabView;

import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class MessageListActivity extends BaseActivity {

    @BindView(R.id.msgJTabLayout)
    JTabLayout msgTab;

    @BindView(R.id.msgViewPager)
    ViewPager msgViewPager;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    @BindView(R.id.llOpenNotification)
    LinearLayout llOpenNotification;


    /**
     * Filled in initView in page order 0..2. The "mark all read" handler indexes this list by the
     * current pager item and casts the result to MsgFragment, so only MsgFragment instances belong
     * here.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getResId() {
        return R.layout.activity_message_list;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen calls TmsApiFactory directly.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        getCenter_txt().setText("消息中心");
        getRight_txt().setText("全标已读");
        showTitleDivider();
        // Only the presence of the "message_type" extra matters, not its value. It decides whether
        // the pager opens on page 1 at the end of initView.
        final boolean hasExtra = getIntent().hasExtra("message_type");

        // Hides the banner for this activity instance only. The next initView, or
        // onActivityResult, decides visibility again from the system setting.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.onEvent("Onnotificationoff_click");
                llOpenNotification.setVisibility(View.GONE);
            }
        });
        // The banner is visible exactly while the app's notifications are disabled at the system
        // level.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            llOpenNotification.setVisibility(View.GONE);
        } else {
            llOpenNotification.setVisibility(View.VISIBLE);
        }
        llOpenNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.onEvent("Opennotification_click");
                // The request code that onActivityResult compares against comes from this same
                // class.
                PermissionMangerActivity.startSettingNotify(context);
            }
        });
        final String[] title = {" 系统消息 ", " 配载消息 ", " 公告消息 "};

        fragments.add(MsgFragment.newInstance(0));
        fragments.add(MsgFragment.newInstance(1));
        fragments.add(MsgFragment.newInstance(2));
        // With three pages, a limit of 3 keeps every page's fragment retained while the user
        // switches tabs.
        msgViewPager.setOffscreenPageLimit(3);
        msgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 reports one event name; pages 1 and 2 both report the other.
                UmengUtils.onEvent(position == 0 ? "Ordermessage_click" : "Announcementmessage_click");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // These padded titles feed the adapter, but the visible tabs are the custom views added
        // below.
        msgViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(title)));
        msgTab.setupWithViewPager(msgViewPager);
        // Drops the tabs generated by setupWithViewPager. The three custom tabs are then added in
        // the same order as the fragments, so tab index equals page index.
        msgTab.removeAllTabs();

        MyJTabView tvSystemMsg = new MyJTabView(getContext());
        tvSystemMsg.setTitle("系统消息");
        msgTab.addTab(tvSystemMsg);
        MyJTabView tvMatch = new MyJTabView(getContext());
        tvMatch.setTitle("配载消息");
        msgTab.addTab(tvMatch);
        MyJTabView tvCompanyMsg = new MyJTabView(getContext());
        tvCompanyMsg.setTitle("公告消息");
        msgTab.addTab(tvCompanyMsg);
        // Stored by page index so showBadge can reach each tab.
        jTabViews[0] = tvSystemMsg;
        jTabViews[1] = tvMatch;
        jTabViews[2] = tvCompanyMsg;
        getRight_txt().setTextColor(Color.parseColor("#101010"));
        getRight_txt().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                UmengUtils.onEvent("Clearunread_click");
                final int currentItem = msgViewPager.getCurrentItem();
                // Maps page index to the server's message type, for example page 2 sends "3". The
                // empty fallback cannot be reached with three pages.
                String msgType = currentItem == 0 ? "1" : currentItem == 1 ? "2" : currentItem == 2 ? "3" : "";
                onProgressStart();
                // readAll and hasUnread run in sequence. The fragment is marked read only after
                // readAll emits, so if readAll errors the list is left as it was and hasUnread is
                // never called.
                TmsApiFactory.readAll(v.getContext(), msgType).flatMap(new Func1<Object, Observable<HasUnread>>() {
                    @Override
                    public Observable<HasUnread> call(Object o) {
                        ((MsgFragment) fragments.get(currentItem)).setReadAll();
                        return TmsApiFactory.hasUnread(v.getContext());
                    }
                }).subscribe(new Observer<HasUnread>() {
                    @Override
                    public void onCompleted() {
                        // The progress indicator is ended on both completion and error, so a
                        // failed request does not leave it showing.
                        onProgressEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onProgressEnd();
                    }

                    @Override
                    public void onNext(HasUnread stringBaseModel) {
                        // Publishes whether any unread message remains to the shared instance
                        // keyed by IndexMenuFragment.Model.
                        LifecycleModel.getInstance(IndexMenuFragment.Model.class).notifyHasUnreadChanged(stringBaseModel.isHasUnread());
                    }
                });

            }
        });

        // Opens on the second page when the activity was started with the message_type extra.
        if (hasExtra) {
            msgViewPager.setCurrentItem(1);
        }


    }

    /**
     * Filled in initView; until then every element is null.
     */
    MyJTabView[] jTabViews = new MyJTabView[3];

    /**
     * Preconditions: initView has run, index is 0–2 and count is not null. "0" hides the badge;
     * any other string, such as "12", is shown as given.
     */
    public void showBadge(int index, String count) {
        if (count.equals("0")) {
            jTabViews[index].hideBadge();
        } else {
            jTabViews[index].showBadge(count);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirmation dialog appears for every result, whatever the request code.
        DiaUtils.showDia(context, "是否成功开启权限？", "请确认是否成功完成权限设置", "未成功", "已成功", new DiaUtils.CallBack() {
            @Override
            public void ok() {
                // The ok path ignores the user's answer and reads the live system setting.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    llOpenNotification.setVisibility(View.GONE);
                } else {
                    llOpenNotification.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void cancel() {
                // The cancel path forces the banner visible only when returning from the
                // notification-settings request.
                if (requestCode == PermissionMangerActivity.REQUEST_SETTING_NOTIFY) {
                    llOpenNotification.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
