/*
 * Swaps the tab's badge for a MyBadgeView placed in the tab's ConstraintLayout, just right of and
 * vertically centered on the top edge of the child R.id.tab. setContentView keeps the tab's view
 * so setTabBadgeView can attach the badge to it, which means setContentView must run first.
 * showBadge and hideBadge drive the MyBadgeView rather than the badge that the superclass returns.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lansabex.tms_huozhu.R;

import com.liang.widget.BadgeView;
import com.liang.widget.TabView;

public class MyJTabView extends TabView {

    public MyJTabView(Context context) {
        super(context);
    }

    public MyJTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyJTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showBadge(String text) {
        // Goes to the MyBadgeView created in setTabBadgeView, so it needs that method to have run
        // first.
        myBadgeView.show(text);
    }

    @Override
    public void hideBadge() {
        myBadgeView.hide();
    }

    @Override
    public void initTabView() {
        super.initTabView();
    }

    /**
     * Filled by setContentView and read by setTabBadgeView.
     */
    View tabView;

    @Override
    protected View setContentView() {
        tabView = super.setContentView();
        return tabView;
    }

    MyBadgeView myBadgeView;

    @Override
    protected BadgeView setTabBadgeView() {
        myBadgeView = new MyBadgeView(getContext());
        // If the content is not a ConstraintLayout, the badge is created but never added, so
        // showBadge changes a view that is not on screen.
        if (tabView instanceof ConstraintLayout) {
            ((ConstraintLayout) tabView).addView(myBadgeView);
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) myBadgeView.getLayoutParams());
            // Constraining both top and bottom to the tab's top edge centers the badge on that
            // edge, and startToEnd places it just right of the tab.
            layoutParams.topToTop = tabView.findViewById(R.id.tab).getId();
            layoutParams.bottomToTop = tabView.findViewById(R.id.tab).getId();
            layoutParams.startToEnd = tabView.findViewById(R.id.tab).getId();
        }

        return super.setTabBadgeView();
    }
}
