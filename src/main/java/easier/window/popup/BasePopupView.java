/*
 * Wraps one PopupWindow and shows it below or over an anchor view, sizing it from its content.
 * setContentView installs the view and then calls configWindowAndContentView, the hook subclasses
 * override to restyle the window. Every show method first sets width and height, then displays the
 * window. A content view must be set before showing, because the height is measured from it. The
 * protected no-arg constructor lets subclasses build their content view first and then call
 * setContentView themselves.
 */
package easier.window.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import androidx.core.content.res.ResourcesCompat;

import easier.window.factory.R;

public class BasePopupView {
    protected final PopupWindow mWindow;

    /**
     * The styling hook runs here, inside the constructor, so an override must not read subclass
     * fields, which are not yet assigned.
     */
    public BasePopupView(View contentView) {
        this();
        setContentView(contentView);
    }

    protected BasePopupView() {
        mWindow = new PopupWindow();
    }

    public void setContentView(View view) {
        mWindow.setContentView(view);
        configWindowAndContentView(mWindow, view);
    }

    protected void configWindowAndContentView(PopupWindow window, View contentView) {
        window.setElevation(20f);
        window.setBackgroundDrawable(ResourcesCompat.getDrawable(contentView.getResources(), R.drawable.popup_rect_01, null));
        window.setFocusable(false);
        window.setOutsideTouchable(true);
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0, anchor.getWidth(), LayoutParams.WRAP_CONTENT);
    }


    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset, anchor.getWidth(), LayoutParams.WRAP_CONTENT);
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset, int width, int height) {
        showAsDropDown(anchor, xOffset, yOffset, width, height, Gravity.TOP | Gravity.START);
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset, int width, int height, int gravity) {
        mWindow.setWidth(width);
        // A WRAP_CONTENT height is capped at 30% of the screen height. The content is measured
        // with an AT_MOST spec of Integer.MAX_VALUE >> 2, which fits MeasureSpec's size bits and
        // is effectively unbounded, and width is measured the same way. On a 2000 px tall screen
        // the cap is 600, so content measuring 800 gets 600 while content measuring 400 stays
        // WRAP_CONTENT.
        if (height == LayoutParams.WRAP_CONTENT) {
            // step 1 获取内容中的高度
            int desiredHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            View contentView = mWindow.getContentView();
            // With no content view, no height is set, so the window keeps whatever height an
            // earlier call gave it.
            if (contentView != null) {
                contentView.measure(desiredHeight, desiredHeight);
                desiredHeight = contentView.getMeasuredHeight();
                // step 2 与最大高度对比
                int maxHeight = (int) (0.3f * getMaxHeight(anchor.getContext()));
                // step 3 超过最大高度限制最大高度
                if (desiredHeight > maxHeight) {
                    mWindow.setHeight(maxHeight);
                } else {
                    mWindow.setHeight(LayoutParams.WRAP_CONTENT);
                }
            }
        } else {
            mWindow.setHeight(height);
        }
        mWindow.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    public void showAsDropDownFullHeight(View anchor) {
        // getMaxAvailableHeight gives the room the window has relative to the anchor. Because this
        // is a concrete size rather than WRAP_CONTENT, it skips the 30% cap and is used as is,
        // together with the full screen width.
        int maxHeight = mWindow.getMaxAvailableHeight(anchor);
        showAsDropDown(anchor, 0, 0, getMaxWidth(anchor.getContext()), maxHeight);
    }

    public void showAtCenter(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void showAtLocation(View anchor, int gravity, int x, int y, int width, int height) {
        mWindow.setWidth(width);
        mWindow.setHeight(height);
        mWindow.showAtLocation(anchor, gravity, x, y);
    }

    public void showAtLocationAsDropDown(View parent, View anchor) {
        int width = anchor.getWidth();
        mWindow.setWidth(width);
        // step1 计算内容中的高度
        int desiredHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        View contentView = mWindow.getContentView();
        contentView.measure(desiredHeight, desiredHeight);
        desiredHeight = contentView.getMeasuredHeight();
        // step2 与最大高度对比
        int maxHeight = (int) (0.3f * getMaxHeight(parent.getContext()));
        // step3 超过最大高度限制最大高度
        if (desiredHeight > maxHeight) {
            mWindow.setHeight(maxHeight);
        } else {
            mWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
        // Places the window in parent's window at the anchor's screen position, just under it. For
        // example, an anchor at (40, 300) with height 50 puts the popup's top-left corner at (40,
        // 350). The height is capped the same way as in showAsDropDown.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, location[0], location[1] + anchor.getHeight());
    }


    public void dismiss() {
        mWindow.dismiss();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    protected int getMaxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    protected int getMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
