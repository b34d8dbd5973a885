/*
 * Abstract base for screens made of tabs over a view pager. Subclasses supply the page fragments
 * and their titles. initView registers two broadcast actions, builds the adapter from both lists,
 * links the tab layout to the pager, and opens the page in currentPosition. That field follows
 * each page selection afterwards.
 */
package cn.lansabex.tms_huozhu.ui.main.trans_order;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lansabex.core.adapter.MyFragmentAdapter;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.view.MyViewPager;

import com.liang.widget.JTabLayout;

import java.util.Arrays;
import java.util.List;

public abstract class BaseTabViewPagerActivity extends BaseActivity {
    @BindView(R.id.customerTab)
    public JTabLayout orderTabLayout;
    @BindView(R.id.orderViewPager)
    public MyViewPager orderViewPager;

    @Override
    public int getResId() {
        return R.layout.activity_base_viewpager_tab;
    }

    /**
     * Fragments and titles are paired by index, so both arrays must have the same length and
     * order.
     */
    public abstract List<Fragment> initTabViewPagerFragments();

    public abstract String[] initTabViewPagerTitles();

    /**
     * Index of the selected page, updated by the page-change listener; it is 0 when initView first
     * runs.
     */
    int currentPosition = 0;

    @Override
    public void initView() {
        showTitleDivider();
        // Subscribes through the base class to these two broadcast action strings.
        registerReceiver(new String[]{"cn.lansabex.tms.huozhu.update.position", "zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION"});
        List<Fragment> fragments = initTabViewPagerFragments();
        String[] titles = initTabViewPagerTitles();
        // An offscreen limit equal to the page count keeps every page alive when switching tabs.
        orderViewPager.setOffscreenPageLimit(titles.length);
        orderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        orderViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles)));
        orderTabLayout.setupWithViewPager(orderViewPager);
        try {
            // On first setup this selects page 0. Any exception is caught and printed.
            orderViewPager.setCurrentItem(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
