/*
 * Provides a custom bottom-tab item whose icon and title colour flip between a default and a
 * checked look when the tab strip calls setChecked. The constructor inflates the tab layout and
 * hangs a BadgeView on its wrapper for numeric counts, while a separate dot view in the same
 * layout shows the has-message state. initialize must run before the first setChecked so the two
 * drawable ids are in place; colour setters only store values, which show at the next setChecked.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.view.BadgeView;
import cn.lansabex.tms_huozhu.R;

import com.apkfuns.logutils.LogUtils;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Icon and title are final because the constructor binds them once from the inflated layout.
 */
public class MyTabView extends BaseTabItem {
    private final ImageView mIcon; //小图标View
    private final TextView mTitle; //文本View

    private BadgeView badgeView;
    private RelativeLayout relativeLayout;

    private int mDefaultDrawable; //默认图标
    private int mCheckedDrawable; //选中图标

    /**
     * These defaults are only applied inside setChecked, never when the view is built, so the
     * title keeps its layout colour until the first check-state change.
     */
    private int mDefaultTextColor = Color.parseColor("#999999"); //默认文本颜色
    private int mCheckedTextColor = Color.parseColor("#2984FF"); //选中文本颜色

    public MyTabView(Context context) {
        this(context, null);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this is what makes the following findViewById calls find the inflated icon,
        // title and wrapper.
        LayoutInflater.from(context).inflate(R.layout.item_tab, this, true);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        relativeLayout = (RelativeLayout) findViewById(R.id.wrap);

        // The badge targets the wrapper layout and is pinned to its top-right corner, so the
        // number overlaps the icon area rather than the whole tab.
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(relativeLayout);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
    }


    /**
     * 初始化
     *
     * @param defaultDrawable 默认Tab 图标
     * @param checkedDrawable 选中Tab 图标
     * @param title           Tab 文本
     */
    public void initialize(int defaultDrawable, int checkedDrawable, String title) {
        // The ids are only stored here; nothing is shown until setChecked picks one of them.
        mDefaultDrawable = defaultDrawable;
        mCheckedDrawable = checkedDrawable;
        mTitle.setText(title);
    }

    /**
     * 必须要重写的方法
     */
    @Override
    public void setChecked(boolean checked) {
        // Each branch sets icon and text colour together, so the two always match the same state.
        if (checked) {
            mIcon.setImageResource(mCheckedDrawable);
            mTitle.setTextColor(mCheckedTextColor);
        } else {
            mIcon.setImageResource(mDefaultDrawable);
            mTitle.setTextColor(mDefaultTextColor);
        }
    }

    @Override
    public void setSelectedDrawable(Drawable iconDrawable) {

    }

    @Override
    public void setDefaultDrawable(Drawable defaultDrawable) {

    }

    @Override
    public void setTitle(String title) {

    }


    /**
     * 如果想要 支持本库提供的 消息个数 和 带点 的提示，那么就重写这两个方法
     **/
    @Override
    public void setMessageNumber(int number) {
        // The count goes straight to the BadgeView, which handles how it is displayed.
        badgeView.setBadgeCount(number);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        LogUtils.i("hasMessage " + hasMessage);
        // The dot is looked up in the inflated layout on every call; GONE also frees its space in
        // the layout.
        if (hasMessage) {
            findViewById(R.id.message_dot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.message_dot).setVisibility(View.GONE);
        }
    }


    /**
     * 重写这个方法，要提供Tab 的文本
     **/
    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    /**
     * 设置Tab 文本颜色
     */
    public void setTextDefaultColor(int color) {
        // Only stored; call setChecked afterwards to see the new colour.
        this.mDefaultTextColor = color;
    }

    /**
     * 设置选中 Tab 文本颜色
     */
    public void setTextCheckedColor(int color) {
        this.mCheckedTextColor = color;
    }

}
