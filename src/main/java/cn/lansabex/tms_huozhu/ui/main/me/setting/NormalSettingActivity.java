/*
 * Shows the general settings screen. It has a voice-announcement switch persisted under
 * "open_read", a cache-size label with a clear action, and links to the font-size screen, the
 * system notification settings and the app's store page. Each action reports a UmengUtils event.
 * Clicks reach onViewClicked through the binding class, which routes four ids there, and
 * onViewClicked first filters them through AntiShake. Cache clearing reports success only after
 * polling shows a size string that starts with "0".
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.CacheUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

public class NormalSettingActivity extends BaseActivity {

    @BindView(R.id.setting_play_sound)
    CheckBox setting_play_sound;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.activity_normal_setting;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("通用设置");
        showTitleDivider();

        // setChecked runs before the listener is attached, so restoring the saved value neither
        // re-saves it nor logs an event.
        boolean data = (Boolean) SharedPreferencesUtil.getData(context, "open_read", false);
        setting_play_sound.setChecked(data);
        setting_play_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves first, then logs the new state as "ON" or "OFF".
                SharedPreferencesUtil.saveData(NormalSettingActivity.this.context, "open_read", isChecked);
                if (isChecked) {
                    UmengUtils.onEvent("VoiceAnnouncements_click", "Onstate_status", "ON");
                } else {
                    UmengUtils.onEvent("VoiceAnnouncements_click", "Onstate_status", "OFF");

                }
            }
        });
        // Any failure to compute the size is only printed, and the label keeps its layout text.
        try {
            tvCache.setText(CacheUtils.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindView(R.id.tvCache)
    TextView tvCache;

    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort(context, "您没有安装应用商店");
        }
    }


    @OnClick({R.id.setting_notify, R.id.setting_font_size, R.id.setting_share, R.id.setting_cache})
    public void onViewClicked(View view) {
        if (AntiShake.check(view)) return;
        switch (view.getId()) {
            case R.id.setting_cache:
                // 清除缓存
                UmengUtils.onEvent("Clearcache_click");
                try {
                    // The label is refreshed before both clears run, so it briefly shows the size
                    // from before clearing.
                    tvCache.setText(CacheUtils.getTotalCacheSize(context));
                    CacheUtils.clearAllCache(this);
                    CacheUtils.clearWebCache(this);
                    // Rechecks after 1000 ms. A size string starting with "0" shows the success
                    // toast; any other string, e.g. "1.2M", reposts this same Runnable every 100
                    // ms until the size reads as starting with "0".
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                tvCache.setText(CacheUtils.getTotalCacheSize(context));
                                if (CacheUtils.getTotalCacheSize(context).startsWith("0")) {//如果返回0 则清理成功
                                    ToastUtils.showShort(context, "清除缓存成功");
                                } else {
                                    view.postDelayed(this::run, 100);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.setting_font_size:
                UmengUtils.onEvent("fontsize_click");
                startActivity(new Intent(context, SettingFontSizeActivity.class));
                break;
            case R.id.setting_notify:
                UmengUtils.onEvent("Notificationsettings_click");
                // Opens the app's notification settings, passing the package and uid under both
                // the platform keys and the "app_package"/"app_uid" keys. If starting that fails,
                // the catch opens the app's details page through a package: URI, and that second
                // start has no try around it.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent();
                    //下面这种方案是直接跳转到当前应用的设置界面。
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
                break;
            case R.id.setting_share:
                UmengUtils.onEvent("Toscore_click");
                // Passes this app's own package, so the store opens the app's own page.
                goToMarket(context, context.getPackageName());
                break;
        }
    }
}
