/*
 * Fills the about screen through the base activity's hooks: getResId gives the layout, no
 * presenter is made, and initView sets the title, shows the divider and puts the installed version
 * name into the about_us_version string.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;

/**
 * 关于我们 (SettingActivity, no extras): the app's icon, name and version. No backend call.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("关于我们");
        showTitleDivider();
        // Starts empty so that a failed package lookup still leaves a value to format; a null
        // versionName is turned into empty when the text is set.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvAboutVersion)).setText(
                getString(R.string.about_us_version, versionName == null ? "" : versionName));
    }
}
