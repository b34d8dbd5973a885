/*
 * Lists carrier waybills under four status tabs, with one FragmentCarrierOrderList per tab
 * position. The generic base activity is handed the tab titles, a fragment factory, the filter
 * view type and extra request parameters. Those parameters come from the launching intent's
 * segment and order codes, so the list can be limited to one segment or order.
 */
package cn.lansabex.tms_huozhu.ui.main.carrier_trans_order;

import androidx.fragment.app.Fragment;

import cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListActivity;

import com.lzy.okgo.model.HttpParams;

import java.util.List;

public class CarrierTransOrderListActivity extends BaseTabViewPagerWithChooseActivity<MyCarrierTransOrderModel, FragmentCarrierOrderList> {
    public static final String EXTRAS_CODE = "SEG_CODE";
    public static final String EXTRAS_ORDER_CODE = "ORDER_CODE";
    /**
     * These titles follow the same order as the status labels for codes 10, 20, 30 and 40 in
     * FragmentCarrierLoadingBaseInfo.
     */
    String[] title = new String[]{"待处理", "进行中", "已收货", "回收站"};


    @Override
    public String[] initTabViewPagerTitles() {
        return title;
    }

    @Override
    protected FragmentCarrierOrderList createFragment(int position) {
        // Reuses the fragment the manager already holds for this position (its "index" argument),
        // for example after recreation.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentCarrierOrderList && fragment.getArguments().getInt("index") == position) {
                return (FragmentCarrierOrderList) fragment;
            }
        }
        // Only when no existing fragment carries this index is a new one created.
        return FragmentCarrierOrderList.newInstance(position);
    }

    @Override
    public void initView() {
        super.initView();
        // Tab widths are adjusted after the base setup, and then the screen title is set.
        OrderListActivity.setTabWidth(context, orderTabLayout);
        getCenter_txt().setText("承运商运单");
    }

    @Override
    protected HttpParams hasIntentParams() {
        HttpParams params = new HttpParams();
        // getStringExtra gives null when the extra is absent, so either parameter can be null.
        params.put("segment_code", getIntent().getStringExtra(EXTRAS_CODE));
        params.put("order_code", getIntent().getStringExtra(EXTRAS_ORDER_CODE));
        return params;
    }

    @Override
    public int initFilterOrderViewType() {
        return 3;
    }
}
