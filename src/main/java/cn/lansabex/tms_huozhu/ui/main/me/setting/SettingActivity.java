/*
 * Shows the settings menu and handles logout. initView builds three menu entries and feeds them to
 * a BaseQuickAdapter that renders only their titles. Each entry pairs a title with a click action
 * that records an analytics event and opens another screen. The logout button opens a bottom-sheet
 * confirmation, and confirming posts a logout request. Whether that request succeeds or fails, the
 * stored id, token and mobile are overwritten with empty strings and the login screen is started.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.login.ForgetPwdActivity;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.main.me.MeFragment;
import cn.lansabex.tms_huozhu.utils.UmengUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.rvSetting)
    RecyclerView rvSetting;

    @Override
    public void initView() {
        getCenter_txt().setText("更多设置");
        showTitleDivider();
        List<MeFragment.MenuModel> cards = new ArrayList<>();
        // Changing the login password reuses ForgetPwdActivity, with the extra from set to
        // setting.
        cards.add(new MeFragment.MenuModel("修改登录密码", 0, v -> {
            UmengUtils.onEvent("Modifyloginpassword_click");
            //修改密码
            Intent intent = new Intent(context, ForgetPwdActivity.class);
            intent.putExtra("from", "setting");
            startActivity(intent);
        }));
        cards.add(new MeFragment.MenuModel("通用设置", 0, v -> {
            UmengUtils.onEvent("Generalsettings_click");
            startActivity(new Intent(context, NormalSettingActivity.class));
        }));
        cards.add(new MeFragment.MenuModel("关于我们", 0, v -> {
            UmengUtils.onEvent("Aboutus_click");
            startActivity(new Intent(context, AboutUsActivity.class));
        }));
        findViewById(R.id.tvLogout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showExitDialog();
            }
        });
        // Each row shows its entry's title, hides the icon view, and uses the entry's own listener
        // as the row click, so rows keep the order of the cards list.
        BaseQuickAdapter<MeFragment.MenuModel, BaseViewHolder> cardsAdapter = new BaseQuickAdapter<MeFragment.MenuModel, BaseViewHolder>(R.layout.item_setting_menu, cards) {

            @Override
            protected void convert(BaseViewHolder holder, MeFragment.MenuModel item) {
                holder.setText(R.id.tv_me_title, item.getTitle());
                holder.getView(R.id.iv_me_icon).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(item.getClickListener());
            }
        };
        rvSetting.setAdapter(cardsAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getResId() {
        return R.layout.activity_setting;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * The dialog's listeners are attached after show. tv_logout dismisses the sheet before calling
     * logout, while tv_logout_cancel only dismisses it.
     */
    private void showExitDialog() {

        BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        View view = View.inflate(context, R.layout.view_exit_dialog, null);
        dialog.setContentView(view);


        dialog.show();
        dialog.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                logout();
            }
        });
        dialog.findViewById(R.id.tv_logout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void logout() {
        // Success and error share the same cleanup order: exitApp, then the three session keys
        // cleared, then LoginActivity started. They differ in that only success calls
        // MobclickAgent.onProfileSignOff, only error calls super.onError, and the logged event
        // values are determine versus cancel.
        OkGo.<List<String>>post("https://api.freight-shipper.example/api/V1_0_6_3/logout").execute(new AesCallBack<List<String>>(context, false) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                MobclickAgent.onProfileSignOff();
                AppUtils.exitApp(context);
                // Clearing is done by saving empty strings, so a later read of mobile, such as the
                // one in SetPayPwdActivity, gets an empty value rather than the old number.
                SharedPreferencesUtil.saveData(context, "id", "");
                SharedPreferencesUtil.saveData(context, "token", "");
                SharedPreferencesUtil.saveData(context, "mobile", "");
                startActivity(new Intent(context, LoginActivity.class));
                UmengUtils.onEvent("Logout_click", "determine", "成功");
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
                AppUtils.exitApp(context);
                SharedPreferencesUtil.saveData(context, "id", "");
                SharedPreferencesUtil.saveData(context, "token", "");
                SharedPreferencesUtil.saveData(context, "mobile", "");
                startActivity(new Intent(context, LoginActivity.class));
                UmengUtils.onEvent("Logout_click", "cancel", "失败");
            }
        });
    }
}
