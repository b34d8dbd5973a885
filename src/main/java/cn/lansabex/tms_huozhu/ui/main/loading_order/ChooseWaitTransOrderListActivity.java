/*
 * Add-waybill screen built on the base tab-pager-with-choose activity, with a single page and its
 * tab bar hidden. createFragment supplies FragmentAddTransOrderList pages, and after initView the
 * current page is switched to multi-select.
 */
package cn.lansabex.tms_huozhu.ui.main.loading_order;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity;

import java.util.List;

/**
 * 运单列表
 */
public class ChooseWaitTransOrderListActivity extends BaseTabViewPagerWithChooseActivity<MyLoadingOrderDetailsModel.WaybillInfoBean, FragmentAddTransOrderList> {


    @Override
    public String[] initTabViewPagerTitles() {
        // One title gives exactly one page.
        return new String[]{"a"};
    }

    @Override
    public void initView() {
        super.initView();
        orderTabLayout.setVisibility(View.GONE);
        getCenter_txt().setText("添加运单");
        getRight_txt().setText("");
        // Deferred 300 ms on the right text view's queue. By then getFragments() must hold a
        // fragment at the pager's current index, or get() throws.
        getRight_txt().postDelayed(new Runnable() {
            @Override
            public void run() {
                //可以设置为多选
                ((FragmentAddTransOrderList) getFragments().get(orderViewPager.getCurrentItem())).setCheckModel(true);
            }
        },300);

    }


    @Override
    protected FragmentAddTransOrderList createFragment(int position) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // If the fragment manager already holds fragments, the one at position is reused and cast,
        // so that entry must be a FragmentAddTransOrderList. Otherwise a new one is made from
        // position and this activity's intent.
        if (fragments.size() != 0) {
            return (FragmentAddTransOrderList) fragments.get(position);
        } else {
            return FragmentAddTransOrderList.newInstance(position, getIntent());
        }
    }

    @Override
    public int initFilterOrderViewType() {
        return 4;
    }
}
