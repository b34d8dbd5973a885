/*
 * Order management screen with four status tabs, built on a tabbed pager base class that supplies
 * orderTabLayout. initView runs the base setup, then restyles the tabs through setTabWidth and
 * sets the title. createFragment reuses fragments that the fragment manager already holds, by
 * index, and creates new OrderListFragment pages only when it holds none.
 */
package cn.lansabex.tms_huozhu.ui.main.order;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseTabViewPagerWithChooseActivity;
import cn.lansabex.tms_huozhu.model.MyOrderModel;

import com.liang.widget.JTabLayout;

import java.util.List;

public class OrderListActivity extends BaseTabViewPagerWithChooseActivity<MyOrderModel, OrderListFragment> {
    /**
     * The index of each title is the index passed to its OrderListFragment.
     */
    String[] titles = {"待处理", "进行中", "已完成", "回收站"};

    /**
     * Gives every tab except the last weight 1 and the last weight 2, so four tabs split the width
     * 1:1:1:2 and the last takes two fifths. It also inserts a 1 dp grey divider to the left of
     * the last tab's inner view. This assumes the tab strip is the layout's first child, that the
     * tab view's R.id.tab sits in a ConstraintLayout, and that the tab layout's parent uses
     * LinearLayout params. Each call adds one more divider.
     */
    public static void setTabWidth(Context context, JTabLayout jTabLayout) {
        LinearLayout tabs = ((LinearLayout) jTabLayout.getChildAt(0));
        for (int i = 0; i < jTabLayout.getTabCount()-1; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabs.getChildAt(i).getLayoutParams();
            lp.weight = 1;
        }

        int lastIndex = jTabLayout.getTabCount()-1;
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tabs.getChildAt(lastIndex).getLayoutParams();
        lp1.weight = 2;
        LinearLayout llMain =(LinearLayout) jTabLayout.getTabAt(lastIndex).getView().findViewById(R.id.tab);
        ConstraintLayout constraintLayout = (ConstraintLayout)llMain.getParent();
        View vi = new View(context);
        vi.setBackgroundColor(Color.parseColor("#C2BEBE"));
        constraintLayout.addView(vi,0);
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) vi.getLayoutParams();
        // A height of 0 with top and bottom tied to R.id.tab makes the divider stretch to the
        // tab's height, minus the 2 dp margins.
        lp2.height = 0;
        lp2.rightToLeft = R.id.tab;
        lp2.topToTop = R.id.tab;
        lp2.bottomToBottom = R.id.tab;
        lp2.topMargin = ScreenUtils.dip2px(context, 2);
        lp2.bottomMargin = ScreenUtils.dip2px(context, 2);
        lp2.width = ScreenUtils.dip2px(context, 1);
        lp2.rightMargin = ScreenUtils.dip2px(context, 20);
        vi.setLayoutParams(lp2);


        // Only a four-tab layout gets pulled past the right edge, by a negative margin of one
        // tenth of the screen width; for example, 108 px on a 1080 px wide screen.
        if (lastIndex == 3) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)  jTabLayout.getLayoutParams();
            lp.rightMargin = -ScreenUtils.getScreenWidth(context)/10;
        }



    }


    @Override
    public String[] initTabViewPagerTitles() {
        return titles;
    }

    @Override
    protected OrderListFragment createFragment(int index) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // When the fragment manager already holds fragments, for example after the activity is
        // recreated, they are reused by position and cast, so index must fit that list.
        if (fragments.size() != 0) {
            return (OrderListFragment) fragments.get(index);
        }
        return OrderListFragment.newInstance(index);
    }

    @Override
    public int initFilterOrderViewType() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        orderTabLayout.setTabMode(1);
        OrderListActivity.setTabWidth(context,orderTabLayout);
        getCenter_txt().setText("订单管理");
    }
}
