package cn.lansabex.tms_huozhu.ui.main.customermanager;

import android.content.Context;
import android.content.Intent;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;

/**
 * 客户管理. Hosts CustomerFragment, which has its own title bar and finishes getActivity() on
 * its back image, so it needs an activity of its own. Opened from the home page
 * (IndexMenuFragment).
 */
public class CustomerManagerActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerManagerActivity.class));
    }

    @Override
    public int getResId() {
        return R.layout.activity_customer_manager;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // The fragment draws the title bar, so the base one is hidden.
        hideTitleBar();
        // After a recreation the fragment manager has already restored the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.customerContainer) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.customerContainer, CustomerFragment.newInstance())
                    .commit();
        }
    }
}
