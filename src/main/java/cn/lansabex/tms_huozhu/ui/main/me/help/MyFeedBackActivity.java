/*
 * Shows the user's feedback in two tabs, handled and unhandled, each a FeedBackListFragment in a
 * ViewPager, with a per-tab filter popup opened from the title-bar icon. The two filter views are
 * created once in setFilter and kept by index in filterPops, in the same order as fragments and
 * tabs. Confirming a filter resets that tab's fragment to page 1, hands it the filter params and
 * reloads it. The icon shows the checked drawable while the current tab has a filter set, and
 * follows the tab on page changes.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lansabex.core.adapter.MyFragmentAdapter;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.view.FilterFeedBackView;

import com.liang.widget.JTabLayout;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyFeedBackActivity extends BaseActivity {

    @BindView(R.id.allOrder_tabLayout)
    JTabLayout orderlistTabLayout;
    @BindView(R.id.allOrder_viewpager)
    ViewPager orderlistViewpager;
    @BindView(R.id.right_img)
    ImageView choose;
    DrawerLayout.DrawerListener listener;
    int pos;

    @Override
    public int getResId() {
        return R.layout.activity_my_feed_back;
    }

    @Override
    public void initView() {
        // Cleared first so a repeated initView does not add the two tabs again.
        fragments.clear();
        showTitleDivider();
        getCenter_txt().setText("我的反馈");
        getRight_img().setImageResource(R.drawable.ic_filter);
        getRight_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opened is the one for the page being shown.
                showFilterPop(orderlistViewpager.getCurrentItem());
            }
        });
        String[] tabs = new String[]{"已处理", "未处理"};
        // The second argument differs per tab, 0 then 1, in the same order as tabs; index i in
        // fragments, tabs and filterPops refers to one tab.
        fragments.add(FeedBackListFragment.newInstance(0, 0,false));
        fragments.add(FeedBackListFragment.newInstance(0, 1,false));
        // A limit of 4 exceeds the two pages, so both fragments stay alive and keep their loaded
        // lists while switching tabs.
        orderlistViewpager.setOffscreenPageLimit(4);
        //页面scrolled事件
        orderlistViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entries are null-checked since setFilter fills filterPops only after the adapter
                // and listener are set.
                if (filterPops != null && filterPops[position] != null && filterPops[position].hasFilter()) {
                    MyFeedBackActivity.this.choose.setImageResource(R.drawable.ic_filter_checked);
                } else {
                    MyFeedBackActivity.this.choose.setImageResource(R.drawable.ic_filter);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        //Fragment adapter
        orderlistViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabs)));
        orderlistTabLayout.setupWithViewPager(orderlistViewpager);
        setFilter();
    }

    List<Fragment> fragments = new ArrayList<>();
    FilterFeedBackView[] filterPops = new FilterFeedBackView[2];

    private void setFilter() {
        // One filter view per tab, constructed with that tab's index.
        for (int i = 0; i < 2; i++) {
            FilterFeedBackView po = new FilterFeedBackView(getContext(), i);
            filterPops[i] = po;
        }
    }

    private void showFilterPop(final int currentItem) {
        if (filterPops[currentItem] != null) {
            // A tap while the popup is open closes it; otherwise it is shown under the title
            // divider.
            if (filterPops[currentItem].isShowing()) {
                filterPops[currentItem].dismiss();
                filterPops[currentItem].update(findViewById(R.id.title_divider), -1, -1);
            } else {
                filterPops[currentItem].show(findViewById(R.id.title_divider));
            }
            // The listener is set again on each tap and captures currentItem, so confirm applies
            // to the tab that opened the popup.
            filterPops[currentItem].setFilterListener(new FilterFeedBackView.FilterListener() {
                @Override
                public void reset() {

                }

                @Override
                public void confirm(FilterFeedBackView view) {
                    FeedBackListFragment fragment = (FeedBackListFragment) fragments.get(currentItem);
                    // Paging restarts at 1 so the filtered list loads from its first page.
                    fragment.curPage = 1;
                    fragment.setParams(view.getFilterParams());
                    fragment.getData();

                    if (view.hasFilter()) {
                        MyFeedBackActivity.this.choose.setImageResource(R.drawable.ic_filter_checked);
                    } else {
                        MyFeedBackActivity.this.choose.setImageResource(R.drawable.ic_filter);
                    }
                }
            });
        }
    }
    /**
     * Callback that receives the HttpParams to load with.
     */
    public interface onClickConfirm {
        void getData(HttpParams params);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
