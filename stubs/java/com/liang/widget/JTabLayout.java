// Stand-in for the JTabLayout library (com.liang.widget), written from the app's calls.
package com.liang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip: getChildAt(0) is a horizontal LinearLayout whose children are the TabViews, each
 * with LinearLayout.LayoutParams of weight 1. The strip always fills the width; in mode 1 (fixed,
 * the default) tabs are 0 wide so the weights share the width, in mode 0 (scrollable) they wrap
 * their content and the weights share what is left. There is no indicator line: the selected tab
 * is drawn selected. XML attributes are not read.
 */
public class JTabLayout extends HorizontalScrollView {

    /** A tab as returned by getTabAt. */
    public static class Tab {
        private final TabView mView;

        Tab(TabView view) {
            mView = view;
        }

        public TabView getView() {
            return mView;
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private int mSelected = -1;
    private int mMode = 1;
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position, false);
        }
    };

    public JTabLayout(Context context) {
        this(context, null);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the tabs with one TabView per page title of the pager's adapter, selects the
     * pager's current page, and from then on follows page changes; a click on a tab shows its page.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        removeAllTabs();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                TabView tab = new TabView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                tab.setTitle(title == null ? "" : title.toString());
                addTab(tab);
            }
        }
        selectTab(viewPager.getCurrentItem(), false);
    }

    /** Appends a tab; it is selected if nothing is selected and it is the pager's current page (or there is no pager). */
    public void addTab(TabView tab) {
        final Tab entry = new Tab(tab);
        mTabs.add(entry);
        mStrip.addView(tab, new LinearLayout.LayoutParams(
                mMode == 1 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(mTabs.indexOf(entry), true);
            }
        });
        int index = mTabs.size() - 1;
        if (mSelected < 0 && (mViewPager == null || mViewPager.getCurrentItem() == index)) {
            selectTab(index, false);
        }
    }

    public void removeAllTabs() {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = -1;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelected;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /** 0 = scrollable (tabs wrap their content), 1 = fixed (tabs share the width by weight). */
    public void setTabMode(int mode) {
        mMode = mode;
        for (Tab tab : mTabs) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getView().getLayoutParams();
            lp.width = mode == 1 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        mStrip.requestLayout();
    }

    private void selectTab(int index, boolean fromUser) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        if (mSelected >= 0 && mSelected < mTabs.size()) {
            mTabs.get(mSelected).getView().setSelected(false);
        }
        mSelected = index;
        final TabView view = mTabs.get(index).getView();
        view.setSelected(true);
        if (fromUser && mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        }
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
            }
        });
    }
}
