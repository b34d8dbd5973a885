/*
 * Shows one list fragment per tab in a ViewPager, with a batch-select text button and a filter
 * icon in the title bar. Subclasses supply the tab titles, a fragment for each index and a screen
 * type. initView builds the fragments and the pager, then, 10 ms later, one filter popup per tab.
 * The page listener, the batch button and the filter confirm callback all act on the fragment at
 * the current pager index; fragments and filterPops line up index for index. A position-update
 * broadcast can move the pager, but only when its type matches this screen's type.
 */
package cn.lansabex.tms_huozhu.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lansabex.core.adapter.MyFragmentAdapter;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.ui.main.loading_order.FragmentLoading;
import cn.lansabex.tms_huozhu.ui.main.order.OrderListFragment;
import cn.lansabex.tms_huozhu.view.FilterBase;
import cn.lansabex.tms_huozhu.view.FilterOrderDataView;
import cn.lansabex.tms_huozhu.view.SoftKeyBoardListener;

import com.apkfuns.logutils.LogUtils;
import com.liang.widget.JTabLayout;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

// 有数据侧滑界面的 基类
public abstract class BaseTabViewPagerWithChooseActivity<T extends FragmentChoose.BaseCheckModel, F extends FragmentChoose<T>> extends BaseActivity {


    /**
     * Switches a view between normal mode and multi-select mode.
     */
    public interface CheckModel {
        void setCheckModel(boolean isCheckModel);
    }

    @BindView(R.id.customerTab)
    public JTabLayout orderTabLayout;
    @BindView(R.id.orderViewPager)
    public ViewPager orderViewPager;
    @BindView(R.id.right_img)
    ImageView right_img;
    /**
     * Holds one filter popup per tab, at the same index as fragments. Entries stay null until
     * setFilter runs after the delayed post, so readers check for null first.
     */
    FilterOrderDataView[] filterPops;
    /**
     * Filled in initView with one fragment per title. The adapter and every click handler read it
     * by pager index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public List<Fragment> getFragments() {
        return fragments;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Updated only in onPageSelected, so it stays 0 until the first page-change event.
     * showFilterPop and the batch button read the pager's own current item instead.
     */
    int currentPosition = 0;

    public static final String EXTRAS_POSITION = "POSITION";


    /**
     * Changes only the label and leaves the fragment's check mode alone. The next page change or
     * batch click reads this label to decide the mode.
     */
    public void setShowBatchChoose(boolean isShowChoose) {
        getRight_txt().setText(isShowChoose ? "完成" : "批量");
    }


    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        try {
            // Broadcast type numbers differ from screen types: 0 maps to 0, 1 to 2, 2 to 3 and 3
            // to 1. For example, type 1 with newPosition 2 moves the pager to page 2 only in a
            // screen whose initFilterOrderViewType returns 2; other screens ignore it. The extra
            // must be present, and a value of -1 is skipped.
            if (Objects.equals(intent.getAction(), "cn.lansabex.tms.huozhu.update.position") && intent.hasExtra("newPosition")) {
                int newPosition = intent.getIntExtra("newPosition", 0);
                int type = intent.getIntExtra("type", -1);
                if (newPosition != -1) {
                    if (type == 0 && initFilterOrderViewType() == 0) {
                        orderViewPager.setCurrentItem(newPosition);
                        LogUtils.e("订单 tab 移动到" + newPosition);
                    }
                    if (type == 1 && initFilterOrderViewType() == 2) {
                        orderViewPager.setCurrentItem(newPosition);
                        LogUtils.e("运单 tab 移动到" + newPosition);
                    }
                    if (type == 2 && initFilterOrderViewType() == 3) {
                        orderViewPager.setCurrentItem(newPosition);
                        LogUtils.e("承运商运单 tab 移动到" + newPosition);
                    }
                    if (type == 3 && initFilterOrderViewType() == 1) {
                        orderViewPager.setCurrentItem(newPosition);
                        LogUtils.e("配载单 tab 移动到" + newPosition);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 0 订单
     * 1 配载单
     * 2 运单
     * 3 承运商运单
     */
    public abstract int initFilterOrderViewType();

    /**
     * Called once for each tab index from 0 to titles.length - 1 in initView. Each returned
     * fragment gets the intent filter params before it is added.
     */
    protected abstract F createFragment(int index);

    public abstract String[] initTabViewPagerTitles();

    @Override
    public void initView() {
        // Listens for the same action that handleReceiver checks.
        registerReceiver(new String[]{"cn.lansabex.tms.huozhu.update.position"});
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        showTitleDivider();
        String[] titles = initTabViewPagerTitles();
        // Sized to the tab count so that setFilter and showFilterPop can index it by pager
        // position.
        filterPops = new FilterOrderDataView[titles.length];
        // Cleared so that a repeated initView does not leave fragments from an earlier call in
        // front of the new ones.
        fragments.clear();
        for (int i = 0; i < titles.length; ++i) {
            F f = createFragment(i);
            f.setFilterParams(hasIntentParams());
            fragments.add(f);
        }
        // Keeps every tab's fragment alive, so each list keeps its filter, page and check state
        // while the user switches tabs.
        orderViewPager.setOffscreenPageLimit(titles.length);
        orderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The icon shows the filter state of the newly selected tab, not of the last tab
                // used.
                if (filterPops != null && filterPops[position] != null && filterPops[position].hasFilter())
                    //选择过筛选器
                    right_img.setImageResource(R.drawable.ic_filter_checked);
                else
                    right_img.setImageResource(R.drawable.ic_filter);
                FragmentChoose fragment = (FragmentChoose) fragments.get(position);
                // Page index 2, when it holds an order list or loading fragment, has no batch
                // mode: selection is turned off and the button is hidden. On other pages the
                // button is shown and the fragment's mode follows the label, so a tab entered
                // while the label reads 完成 starts in multi-select.
                if (((fragment instanceof OrderListFragment || fragment instanceof FragmentLoading) && position == 2)) {
                    //按钮隐藏 没有批量选择 默认不可以选择
                    fragment.setCheckModel(false);
                    getRight_txt().setVisibility(View.GONE);
                } else {
                    //菜单显示 如果已完成  设置为批量选择
                    getRight_txt().setVisibility(View.VISIBLE);
                    fragment.setCheckModel(getRight_txt().getText().equals("完成"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter gets the same list and titles in order, so tab i shows fragments.get(i).
        orderViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles)));

        //绑定tab 和 viewpager;

        orderTabLayout.setupWithViewPager(orderViewPager);

        try {
            // The start page comes from the intent and defaults to 0. ViewPager clamps an
            // out-of-range value into the valid range.
            int position = getIntent().getIntExtra(EXTRAS_POSITION, 0);
            orderViewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
        // Set after the start page is chosen, so the icon starts unchecked until setFilter or a
        // filter confirm changes it.
        right_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
        right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPop(orderViewPager.getCurrentItem());
            }
        });

        // The label starts as 批量 (batch). This text is the only record of batch mode, and both the
        // click handler and onPageSelected read it.
        getRight_txt().setText("批量");
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the current fragment. Other tabs keep their mode until they are
                // selected, when onPageSelected syncs them with the label.
                if (getRight_txt().getText().equals("批量")) {
                    ((FragmentChoose) fragments.get(orderViewPager.getCurrentItem())).setCheckModel(true);
                    getRight_txt().setText("完成");
                } else {
                    ((FragmentChoose) fragments.get(orderViewPager.getCurrentItem())).setCheckModel(false);
                    getRight_txt().setText("批量");
                }
            }
        });
        //初始化筛选参数
        contentVew.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 10 ms after initView through the content view's queue. Until then
                // filterPops holds only nulls, and filter taps do nothing.
                setFilter(hasIntentParams());
            }
        }, 10);
    }


    /**
     * 跳转传入的筛选条件
     */
    protected HttpParams hasIntentParams() {
        // By default returns a new, empty set of params; subclasses override this to pass filters
        // from the launching intent. It is called once per fragment and once more in setFilter.
        return new HttpParams();
    }

    private void setFilter(HttpParams hasIntentParams) {
        // Skips building popups when no context is available.
        if (getContext() == null) return;
        for (int i = 1; i <= filterPops.length; ++i) {
            // i runs from 1 to the length and i - 1 is the tab index, so with three tabs popups 0,
            // 1 and 2 are built.
            FilterOrderDataView filterOrderDataView = new FilterOrderDataView(getContext(), initFilterOrderViewType(), i - 1, hasIntentParams);
            filterPops[i - 1] = filterOrderDataView;
        }
        // Any url param from the intent marks the filter icon as active from the start.
        if (hasIntentParams.urlParamsMap.keySet().size() > 0) right_img.setImageResource(R.drawable.ic_filter_checked);

    }

    private void showFilterPop(int currentItem) {
        // Does nothing until setFilter has created the popup for this tab.
        if (filterPops[currentItem] != null) {
            // 如果筛选分类已打开 则隐藏
            if (filterPops[currentItem].isShowing()) {
                // A showing popup is dismissed; otherwise it is shown anchored on the title
                // divider.
                filterPops[currentItem].dismiss();
                filterPops[currentItem].update(findViewById(R.id.title_divider),-1,-1);
            } else filterPops[currentItem].show(findViewById(R.id.title_divider));

            // The keyboard listener and the filter listener are set again on each tap.
            SoftKeyBoardListener.setListener(contentVew, filterPops[currentItem]);

            filterPops[currentItem].setFilterListener(new FilterBase.FilterListener() {
                @Override
                public void confirm(HttpParams params, boolean hasFilter) {
                    // Uses the tab index captured at tap time, so the result goes to the fragment
                    // whose popup was opened. It resets to page 1, applies the params and reloads,
                    // then sets the icon from hasFilter.
                    FragmentChoose f = (FragmentChoose) fragments.get(currentItem);
                    f.setPage(1);
                    f.setFilterParams(params);
                    f.getListData();
                    if (hasFilter) right_img.setImageResource(R.drawable.ic_filter_checked);
                    else right_img.setImageResource(R.drawable.ic_filter);
                }

                @Override
                public void reset() {

                }
            });

        }

    }

    @Override
    public int getResId() {

        return R.layout.activity_base_viewpager_tab;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
