/*
 * Shows a caller-chosen layout as a full-width drop-down under an anchor, giving subclasses
 * onViewCreate to fill the view before it appears and onDismiss to react when it closes. The
 * dismiss listener clears mWindow however the window closes, so isShowing and the next show stay
 * in step with the screen.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopParentWidth {

    private PopupWindow mWindow;

    public void showPopAsDropDown(View anchor, int layoutId) {
        // A second call while open is ignored, and the layout is not inflated again.
        if (isShowing()) {
            return;
        }

        View view = LayoutInflater.from(anchor.getContext()).inflate(layoutId, null);
        mWindow = new PopupWindow(view);
        // Full parent width, with height following the layout's content.
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        onViewCreate(view);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        mWindow.setBackgroundDrawable(colorDrawable);
        mWindow.showAsDropDown(anchor, 0, 0);
        // The listener covers every way of closing: outside touch, back press or dismiss(). It
        // clears mWindow and then calls the onDismiss hook.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWindow = null;
                PopParentWidth.this.onDismiss();
            }
        });
    }


    protected void onViewCreate(View view) {}

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    /**
     * mWindow.dismiss() fires the dismiss listener, which already clears mWindow and calls
     * onDismiss before the assignment below.
     */
    public void dismiss() {
        if (isShowing()) {
            mWindow.dismiss();
            mWindow = null;
        }
    }

    /**
     * Empty hook, called after mWindow has been cleared.
     */
    public void onDismiss() {}
}
