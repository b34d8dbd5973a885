/*
 * Hosts a seven-tab pager of transport-order lists, one FragmentTransOrderList per tab, whose tab
 * position becomes the fragment's index. It also fills the base class's request parameters from
 * the launching intent's segment and order codes, so the lists are filtered by those values when a
 * caller passes them.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import androidx.fragment.app.Fragment;

import cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListActivity;

import com.lzy.okgo.model.HttpParams;

import java.util.List;

public class TransOrderListActivity extends
        BaseTabViewPagerWithChooseActivity<MyTransOrderModel, FragmentTransOrderList> {
    public static final String EXTRAS_ORDER_CODE = "ORDER_CODE";
    public static final String EXTRAS_CODE = "SEG_CODE";
    /**
     * Tab order matters: each title's array position is the index passed to createFragment and
     * stored in that fragment's arguments.
     */
    String[] titles = new String[]{"待处理", "已指派", "已接单", "已装货", "已卸货", "已收货", "回收站"};

    @Override
    public String[] initTabViewPagerTitles() {
        return titles;
    }

    /**
     * Once the fragment manager holds any fragments, for example after the activity is recreated,
     * the list fragment made for this position (its "index" argument) is reused. Only a position
     * with none gets a new instance.
     */
    @Override
    protected FragmentTransOrderList createFragment(int position) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentTransOrderList && fragment.getArguments().getInt("index") == position) {
                return (FragmentTransOrderList) fragment;
            }
        }
        return FragmentTransOrderList.newInstance(position);
    }

    @Override
    public void initView() {
        super.initView();
        orderTabLayout.setTabMode(0);
        OrderListActivity.setTabWidth(context, orderTabLayout);
        getCenter_txt().setText("运单管理");
    }

    @Override
    protected HttpParams hasIntentParams() {
        HttpParams params = new HttpParams();
        // getStringExtra returns null for an absent extra, and that null is what gets passed to
        // put for either key.
        params.put("segment_code", getIntent().getStringExtra(EXTRAS_CODE));
        params.put("order_code", getIntent().getStringExtra(EXTRAS_ORDER_CODE));
        return params;
    }

    @Override
    public int initFilterOrderViewType() {
        return 2;
    }
}
