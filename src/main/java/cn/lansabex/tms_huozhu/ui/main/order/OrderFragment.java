/*
 * Builds an order list screen from four OrderListFragment pages in a ViewPager with a JTabLayout,
 * with one FilterOrderView popup per page behind a filter icon. initView wires the back and filter
 * buttons, creates or recovers the pages, sizes the tabs and creates the popups. The page index is
 * shared by fragments, filterPops and the event names, so all three must keep four entries in the
 * same order. Confirming a popup pushes its parameters into the page at the same index and reloads
 * that page, and the icon shows whether the visible page's popup has a filter.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lansabex.core.adapter.MyFragmentAdapter;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseFragment;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.view.FilterOrderView;

import com.apkfuns.logutils.LogUtils;
import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class OrderFragment extends BaseFragment {

    private static final String TAG = "OrderFragment";

    public static boolean hasOrderManageListAuth = false;

    @BindView(R.id.orderTabLayout)
    JTabLayout orderTabLayout;
    @BindView(R.id.orderViewPager)
    ViewPager orderViewPager;
    List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.choose)
    ImageView choose;
    /**
     * One popup per page, indexed like fragments; the entries stay null if setFilter returned
     * early for lack of a context.
     */
    FilterOrderView[] filterPops = new FilterOrderView[4];

    @Override
    public int getResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    public void refreshData(){

    }

    public static OrderFragment newInstance() {
        Bundle bundle = new Bundle();
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // The noPermission view is always hidden here, and the back image finishes the host
        // activity.
        view.findViewById(R.id.noPermission).setVisibility(View.GONE);
        view.findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        View statusBar = view.findViewById(R.id.statusBar);
        int height = ScreenUtils.getStatusHeight(requireContext());
        statusBar.getLayoutParams().height = height;

        choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                UmengUtils.onEvent("Orderfiltering_click");

                showFilterPop(orderViewPager.getCurrentItem());
            }
        });

        String[] titles = new String[]{"待处理", "进行中", "已完成", "回收站"};

        // On a restored state, the pages already live in the fragment manager, so they are
        // collected from it rather than created again. Their order is the manager's list order,
        // filtered to OrderListFragment instances.
        if (isSaveState){
            List<Fragment> fragmentList = getFragmentManager().getFragments();
            LogUtils.e("saveFragments fragments size  is " + fragments.size());

            for (int i = 0; i < fragmentList.size(); i++) {
                LogUtils.e("saveFragments size  is " + fragmentList.size() +fragmentList.get(i).getClass().getName());
                if(fragmentList.get(i) instanceof OrderListFragment){
                    fragments.add(fragmentList.get(i));
                }
            }
        }else {
            fragments.add(OrderListFragment.newInstance(0));
            fragments.add(OrderListFragment.newInstance(1));
            fragments.add(OrderListFragment.newInstance(2));
            fragments.add(OrderListFragment.newInstance(3));
        }
        // A limit of 4 keeps all four pages attached when switching tabs.
        orderViewPager.setOffscreenPageLimit(4);
        orderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String[] afterName = new String[]{
                        "Pending_click",
                        "haveinhand_click",
                        "Completed_click",
                        "recyclebin_click"
                };
                // afterName needs one entry per page, or a higher position throws
                // ArrayIndexOutOfBoundsException.
                UmengUtils.onEvent(afterName[position]);

                // The icon is recomputed on every page change because each page has its own popup
                // and filter state.
                if (filterPops != null &&
                        filterPops[position] != null && filterPops[position].hasFilter()) {
                    choose.setImageResource(R.drawable.ic_filter_checked);
                } else {
                    choose.setImageResource(R.drawable.ic_filter);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        orderViewPager.setAdapter(new MyFragmentAdapter(getFragmentManager(), fragments, Arrays.asList(titles)));
        orderTabLayout.setupWithViewPager(orderViewPager);

        setTabWidth();

        setFilter();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * 每页的顶部需要一个筛选弹窗
     */
    private void setFilter() {
        // Without a context no popup is built, and showFilterPop then returns early for every
        // page.
        if (getContext() == null) {
            return;
        }
        for (int i = 1; i <= 4; i++) {
            // The second argument is i * 10, so pages 0 to 3 get 10, 20, 30 and 40.
            FilterOrderView filterOrderPop = new FilterOrderView(getContext(), i * 10);
            filterPops[i - 1] = filterOrderPop;
        }
    }

    private void showFilterPop(int currentItem) {
        if (filterPops[currentItem] == null) {
            return;
        }
        // A tap while the popup is showing dismisses it and calls update on the divider anchor
        // with -1, -1. Otherwise the popup is shown anchored to that same divider.
        if (filterPops[currentItem].isShowing()) {
            filterPops[currentItem].dismiss();
            filterPops[currentItem].update(view.findViewById(R.id.divider), -1, -1);
        } else {
            filterPops[currentItem].show(view.findViewById(R.id.divider));
        }

        // The listener is set again on every tap, replacing the previous one. It captures
        // currentItem, so a confirm targets the page that owns this popup.
        filterPops[currentItem].setFilterListener(new FilterOrderView.FilterListener() {
            @Override
            public void confirm(FilterOrderView filterOrderPop) {
                OrderListFragment fragment = (OrderListFragment) fragments.get(currentItem);
                // The list starts again from page 1 before loadData fetches with the new
                // parameters.
                fragment.setPage(1);
                fragment.setFilterParams(filterOrderPop.getFilterParams());
                fragment.loadData();
                //判断是否有筛选条件
                if (filterOrderPop.hasFilter()) {
                    choose.setImageResource(R.drawable.ic_filter_checked);
                } else {
                    choose.setImageResource(R.drawable.ic_filter);
                }
            }

            @Override
            public void reset() {

            }

        });
    }

    /**
     * tablayout 宽度分配，最后一个标签占两份
     */
    private void setTabWidth() {
        // Child 0 is the strip holding one view per tab, and getChildAt(3) needs at least four of
        // them. Weights 1, 1, 1 and 2 give the last tab two fifths of the width, aligned right.
        LinearLayout layout = (LinearLayout) orderTabLayout.getChildAt(0);
        ((LinearLayout.LayoutParams) layout.getChildAt(0).getLayoutParams()).weight = 1;
        ((LinearLayout.LayoutParams) layout.getChildAt(1).getLayoutParams()).weight = 1;
        ((LinearLayout.LayoutParams) layout.getChildAt(2).getLayoutParams()).weight = 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getChildAt(3).getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.weight = 2;

        addDivider(getContext(), orderTabLayout, 3);
    }

    /**
     * Adds a grey vertical line inside the tab at the given position. The tab's view must contain
     * a LinearLayout with id tab whose parent is a ConstraintLayout, and the JTabLayout itself
     * must sit in a LinearLayout.
     */
    public static void addDivider(Context context, JTabLayout orderTabLayout, int position) {
        ConstraintLayout selectTab = (ConstraintLayout) ((LinearLayout) orderTabLayout.getTabAt(position).getView().findViewById(R.id.tab)).getParent();
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#C2BEBE"));
        // Index 0 puts the divider before the existing children. Its params are read only after
        // addView has given it ConstraintLayout ones.
        selectTab.addView(divider, 0);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
        // The divider is 1 dp wide and 15 dp tall, with its right edge 20 dp left of the tab
        // content.
        params1.height = ScreenUtils.dip2px(context, 15);
        params1.rightToLeft = R.id.tab;
        params1.width = ScreenUtils.dip2px(context, 1);
        params1.rightMargin = ScreenUtils.dip2px(context, 20);
        // Next, the tab layout's right margin becomes minus a tenth of the screen width, for
        // example -108 px on a 1080 px wide screen.
        divider.setLayoutParams(params1);

        ((LinearLayout.LayoutParams) (orderTabLayout.getLayoutParams())).rightMargin = -ScreenUtils.getScreenWidth(context) / 10;
    }


}
