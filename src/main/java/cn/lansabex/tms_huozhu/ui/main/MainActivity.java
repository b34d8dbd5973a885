/*
 * Hosts the app's three-tab main screen and the checks that run when it opens. initView registers
 * for an auth-refresh broadcast, polls JPush for a registration ID to upload, wires the tabs,
 * loads role permissions and prepares the update dialog. Tabs switch only after initAuthInfo has
 * succeeded; until then a tap retries the load. On success the presenter is asked for tab data,
 * then loadTabComplete builds the fragments and setPage swaps them into main_content. The
 * broadcast handler, the tab listeners and setPage share currentPage, which decides the fragment
 * shown after each reload.
 */
package cn.lansabex.tms_huozhu.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.UpdateDialog;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AuthDataManager;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.InitSomething;
import cn.lansabex.tms_huozhu.base.MyApplication;
import cn.lansabex.tms_huozhu.model.LocationRefreshEvent;
import cn.lansabex.tms_huozhu.model.PermissionModel;
import cn.lansabex.tms_huozhu.ui.main.index.IndexMenuFragment;
import cn.lansabex.tms_huozhu.ui.main.loading_order.EmptyFragment;
import cn.lansabex.tms_huozhu.ui.main.me.MeFragment;
import cn.lansabex.tms_huozhu.utils.CheckRoleAuthUtils;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {
    /**
     * Passed to CheckRoleAuthUtils.checkAuth whenever the first tab is tapped; the result decides
     * between opening the add-order screen and showing the empty page.
     */
    private static final String COMPAT_VERSION = "https://api.shipper.example/api/V1_0_6_3/order/creationSave";
    /**
     * Static, so other classes can read it: true from the moment checkVersion builds the update
     * dialog until the user cancels it or it reports that the app is current.
     */
    public static boolean isShowUpdateDialog;
    /**
     * Static flag set once the permission request succeeds; until then every tab tap re-runs
     * initAuthInfo instead of switching pages.
     */
    public static boolean loadSuccess;
    @BindView(R.id.tab1)
    LinearLayout tab1;
    @BindView(R.id.tab2)
    LinearLayout tab2;
    @BindView(R.id.tab3)
    LinearLayout tab3;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is zero at start,
     * so the first press never exits.
     */
    private long exitTime;
    private EmptyFragment emptyFragment;
    private IndexMenuFragment indexFragment;
    private MeFragment meFragment;

    /**
     * setSystemUiVisibility replaces all flags at once, so passing false also drops a light status
     * bar flag set by an earlier true call; either way the layout extends behind the status bar.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getPermission();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // On the auth-refresh broadcast, page 2 is stored before reloading so that the fragments
        // come back on that tab once loading completes.
        if (intent.getAction().equals("cn.lansabex.refresh.authdata")) {
            currentPage = 2;
            initAuthInfo();
        }
    }

    /**
     * Opens the system details page for the given context's own package.
     */
    public void openSettingsScreen(Context context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Subscribes to the same action that handleReceiver reacts to.
        registerReceiver(new String[]{"cn.lansabex.refresh.authdata"});
        LogUtils.e("mina===");
        getPermission();
        // Polls for the JPush registration ID. While it is empty, the task reposts itself after
        // 300000 ms, which is five minutes. Once the ID is present, it is saved under rid and sent
        // to the server, and the task is not reposted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String rid = JPushInterface.getRegistrationID(MainActivity.this);
                if (rid.length() != 0) {
                    SharedPreferencesUtil.saveData(MainActivity.this, "rid", rid);
                    handler.removeCallbacks(this);
                    OkGo.<String>post("https://api.shipper.example/api/V1_0_6_3/updateRegistrationId")
                            .params("registration_id", rid)
                            .execute(new AesCallBack<String>(MainActivity.this, false) {
                            });
                } else {
                    handler.postDelayed(this, 300000);
                }
            }
        });
        setSwipeBackEnable(false);
        initAuthInfo();
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(getActivity())) {
                    return;
                }
                if (!loadSuccess) {
                    initAuthInfo();
                    return;
                }
                // A tap on the first tab while its page is already shown does nothing; from any
                // other page, the role check below decides the outcome.
                if (currentPage == 0) {
                    return;
                }
                CheckRoleAuthUtils.checkAuth(context, COMPAT_VERSION, new CheckRoleAuthUtils.hasAuth() {
                    @Override
                    public void success(boolean hasAuth) {
                        // Without the right, the empty page is shown; with it, the add-order
                        // screen opens and the selected tab stays unchanged.
                        if (!hasAuth) {
                            setPage(0);
                        } else {
                            IndexMenuFragment.startAddOrderActivity(getContext());
                        }
                    }
                });
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guards as the first tab but without the role check: reload the permissions
                // if needed, and ignore a tap on the page already shown.
                if (!loadSuccess) {
                    initAuthInfo();
                    return;
                }
                if (currentPage == 1) {
                    return;
                }
                setPage(1);
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadSuccess) {
                    initAuthInfo();
                    return;
                }
                if (currentPage == 2) {
                    return;
                }
                setPage(2);
            }
        });
        // A JSON failure while preparing the update dialog is only logged, so the screen still
        // opens.
        try {
            checkVersion();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAuthInfo() {
        // An empty or absent role_id sends the user to the login screen, and no request is made.
        String role_id = (String) SharedPreferencesUtil.getData(context, "role_id", "");
        if (StringUtils.isEmpty(role_id)) {
            AppUtils.intentLogin(context);
            return;
        }
        OkGo.<PermissionModel.PermissionAllModel>post("https://api.shipper.example/api/V1_0_6_3/authData")
                .params("role_id", role_id)
                .execute(new AesCallBack<PermissionModel.PermissionAllModel>(context, false, false) {
                    @Override
                    public void onStart(Request<PermissionModel.PermissionAllModel, ? extends Request> request) {
                        super.onStart(request);
                        // The progress indicator shown here is hidden in onFinish, which OkGo runs
                        // after both success and failure.
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<PermissionModel.PermissionAllModel> response) {
                        super.onSuccess(response);
                        // Tab data is requested before loadSuccess is set, and the role's checked
                        // permissions are then saved through AuthDataManager.
                        presenter.loadTabData(getActivity());
                        loadSuccess = true;
                        AuthDataManager.saveUserPermissions(context, response.body().checked);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }

    /**
     * Checks connectivity first and location services second, showing one non-cancelable dialog
     * for the first check that fails. Without a network, the user can open settings or cancel, and
     * cancelling closes this activity. Without location, the user can open location settings or
     * cancel, and cancelling stores an empty AMapLocation as the app's location.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!InitSomething.isInternetConnection(context)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("提示");
                dialog.setMessage("网络链接不可用");
                dialog.setCancelable(false);
                dialog.setPositiveButton("去打开网络", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogs, int which) {

                        dialogs.dismiss();
                        startActivity(new Intent(Settings.ACTION_SETTINGS));

                    }
                });
                dialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                dialog.create().show();
                return;
            }

            if (!AppUtils.isLocationEnabled(context)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("提示");
                dialog.setMessage("请开启系统定位服务,获得精准服务信息");
                dialog.setCancelable(false);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogs, int which) {
                        dialogs.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);

                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.setLocation(new AMapLocation(""));
                    }
                });

                dialog.create().show();
            }
        }
    };

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Creates new instances of all three fragments, then shows the page held in the currentPage
     * field, which starts at 1 and is set to 2 by the auth-refresh broadcast.
     */
    @Override
    public void loadTabComplete(int currentPage) {

        emptyFragment = EmptyFragment.newInstance();
        indexFragment = IndexMenuFragment.newInstance();
        meFragment = MeFragment.newInstance();

        setPage(this.currentPage);

    }

    /**
     * Created on the activity's main thread and used to run the registration ID poll there;
     * onDestroy clears every task still queued on it.
     */
    Handler handler = new Handler();

    /**
     * Index of the shown tab: 0 is the empty page, 1 the index menu and 2 the me page; it starts
     * at 1.
     */
    int currentPage = 1;

    /**
     * Stores the page before drawing it. It then colours the chosen tab's icon and label as
     * selected and the others as unselected, and replaces the content with that tab's fragment.
     */
    private void setPage(int currentPage) {
        this.currentPage = currentPage;

        try {
            // When either field is null, the me and index fragments are recovered from those the
            // fragment manager still holds.
            if (meFragment == null || indexFragment == null) {
                for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                    if (getSupportFragmentManager().getFragments().get(i) instanceof MeFragment) {
                        meFragment = (MeFragment) getSupportFragmentManager().getFragments().get(i);
                    }
                    if (getSupportFragmentManager().getFragments().get(i) instanceof IndexMenuFragment) {
                        indexFragment = (IndexMenuFragment) getSupportFragmentManager().getFragments().get(i);
                    }
                }
            }
            // Each tab must hold its ImageView at child 0 and its TextView at child 1; a page
            // outside 0 to 2 is stored but changes nothing on screen.
            if (currentPage == 0) {
                ((ImageView) tab1.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_checked_empty));
                ((ImageView) tab2.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked_01));
                ((ImageView) tab3.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_uncheck_4));
                ((TextView) tab1.getChildAt(1)).setTextColor(Color.parseColor("#4B8AFF"));
                ((TextView) tab2.getChildAt(1)).setTextColor(Color.parseColor("#666666"));
                ((TextView) tab3.getChildAt(1)).setTextColor(Color.parseColor("#666666"));
                //切换Fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, emptyFragment).commitAllowingStateLoss();
            } else if (currentPage == 1) {
                ((ImageView) tab1.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_uncheck_2));
                ((ImageView) tab2.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_checked_01));
                ((ImageView) tab3.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_uncheck_4));
                ((TextView) tab1.getChildAt(1)).setTextColor(Color.parseColor("#666666"));
                ((TextView) tab2.getChildAt(1)).setTextColor(Color.parseColor("#4B8AFF"));
                ((TextView) tab3.getChildAt(1)).setTextColor(Color.parseColor("#666666"));
                //切换Fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, indexFragment).commitAllowingStateLoss();
            } else if (currentPage == 2) {
                ((ImageView) tab1.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_uncheck_2));
                ((ImageView) tab2.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_unchecked_01));
                ((ImageView) tab3.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.ic_check_4));
                ((TextView) tab1.getChildAt(1)).setTextColor(Color.parseColor("#666666"));
                ((TextView) tab2.getChildAt(1)).setTextColor(Color.parseColor("#666666"));
                ((TextView) tab3.getChildAt(1)).setTextColor(Color.parseColor("#4B8AFF"));
                //切换Fragment
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, meFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any failure above, such as a bad cast or a null fragment, is logged and reported to
            // the user as a toast.
            e.printStackTrace();
            ToastUtils.showShort(context, "数据偷偷的跑了 请尝试重启应用");
        }
    }

    @Override
    public void onBackPressed() {
        doubleclickexit();
    }

    private void doubleclickexit() {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms stores that time, and
        // a second press at 11500 ms gives a gap of 1500, below 2000, so the activity finishes and
        // the process exits.
        if ((System.currentTimeMillis() - this.exitTime) >= 2000) {
            ToastUtils.showShort(this, "再按一次退出程序!");
            this.exitTime = System.currentTimeMillis();
        } else {
            this.finish();
            System.exit(0);
        }
    }

    public void getPager(int currentPage) {
        setPage(currentPage);
    }

    UpdateDialog updateDialog;

    /**
     * Only builds the UpdateDialog. Both of its end callbacks clear isShowUpdateDialog and post
     * the current location through EventBus, swallowing any exception.
     */
    private void checkVersion() throws JSONException {
        isShowUpdateDialog = true;
        updateDialog = new UpdateDialog(context, new UpdateDialog.UpdateListener() {
            @Override
            public void update(String src, boolean isQz, UpdateDialog updateDialog) {
                updateDialog.downloadApk(context, src, isQz);
            }

            @Override
            public void cancel() {
                isShowUpdateDialog = false;
                try {
                    EventBus.getDefault().post(new LocationRefreshEvent(MyApplication.getLocation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isNew() {
                isShowUpdateDialog = false;
                try {
                    EventBus.getDefault().post(new LocationRefreshEvent(MyApplication.getLocation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // Every result goes to the take-photo handler first; a successful result for request 32
        // also makes the me fragment refresh.
        if (resultCode == RESULT_OK && requestCode == 32) {
            meFragment.setRefreshStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the registration ID poll and every other queued task, so none of them runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getPermission() {
    }

    private interface checkCallBack {
        void isOpen(boolean isOpen);

        void finish();
    }

    @Override
    public int getResId() {
        return R.layout.activity_main_siji;
    }
}
