// Stand-in for the JTabLayout library (com.liang.widget), written from the app's calls.
package com.liang.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One tab of a JTabLayout. The constructor calls, in this order, setContentView() (the view added
 * to this tab), setTabBadgeView() (the badge) and initTabView(); subclasses may override all three.
 * <p>
 * The default content is a ConstraintLayout holding a LinearLayout with id R.id.tab (the app looks
 * it up and adds views next to it), which holds the title TextView. The title is blue
 * (#2984FF) when the tab is selected and grey (#999999) otherwise. The default badge is a hidden
 * BadgeView in the tab's top-end corner.
 */
public class TabView extends FrameLayout {

    private TextView mTitleView;
    private BadgeView mBadgeView;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View content = setContentView();
        if (content != null && content.getParent() == null) {
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mBadgeView = setTabBadgeView();
        initTabView();
    }

    /** Builds the tab's content; see the class comment for the default one. */
    protected View setContentView() {
        Context context = getContext();
        ConstraintLayout root = new ConstraintLayout(context);
        LinearLayout tab = new LinearLayout(context);
        tab.setId(R.id.tab);
        tab.setGravity(Gravity.CENTER);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        tab.addView(mTitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(tab, lp);
        return root;
    }

    /** Builds the badge; the default one is a hidden BadgeView in this tab's top-end corner. */
    protected BadgeView setTabBadgeView() {
        BadgeView badge = new BadgeView(getContext());
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return badge;
    }

    /** Styles the default title: 14sp, blue when selected, grey otherwise, 12dp side padding. */
    public void initTabView() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        if (mTitleView != null) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTitleView.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.parseColor("#2984FF"), Color.parseColor("#999999")}));
        }
    }

    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void showBadge(String text) {
        if (mBadgeView != null) {
            mBadgeView.setText(text);
            mBadgeView.setVisibility(VISIBLE);
        }
    }

    public void hideBadge() {
        if (mBadgeView != null) {
            mBadgeView.setVisibility(GONE);
        }
    }
}
