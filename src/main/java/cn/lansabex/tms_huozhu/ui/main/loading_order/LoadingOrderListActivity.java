/*
 * Loading-order list screen with four fixed tabs, one per order state, built on the generic
 * choose/filter tab base with FragmentLoading pages. It sets fixed tab mode and shared tab widths
 * after base setup, and selects filter view type 1.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import androidx.fragment.app.Fragment;

import cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class LoadingOrderListActivity extends BaseTabViewPagerWithChooseActivity<MyLoadingOrderModel, FragmentLoading> {

    @Override
    public String[] initTabViewPagerTitles() {
        return new String[]{"待接单","在途中","已送达", "回收站"};
    }

    @Override
    protected FragmentLoading createFragment(int position) {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // Reuses fragments the fragment manager already holds, for example after the activity is
        // recreated, by taking the one at the tab's position instead of adding duplicates; a new
        // one is created only when the manager holds none.
        if(list.size()!=0) return (FragmentLoading) list.get(position);
        return FragmentLoading.newInstance(position);
    }

    @Override
    public void initView() {
        super.initView();
        // Tab mode and widths are applied after super.initView, which sets up orderTabLayout.
        orderTabLayout.setTabMode(TabLayout.MODE_FIXED);
        OrderListActivity.setTabWidth(context,orderTabLayout);
        getCenter_txt().setText("车辆配载");
    }

    @Override
    public int initFilterOrderViewType() {
        // Filter view type passed to the base class for this list.
        return 1;
    }
}
