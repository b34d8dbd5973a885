/*
 * Wraps a PopupWindow around a content view and gives it shared setup: onWindowCreate styles the
 * window once at construction, and both show methods here first run onWindowBeforeShow to size it
 * against the view it is shown at. Subclasses that build the window themselves use the protected
 * no-arg constructor and must assign mWindow and call onWindowCreate.
 */
package easier.popup.view;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.res.ResourcesCompat;

public class PopupWindowFactory {
    protected PopupWindow mWindow;

    protected PopupWindowFactory(){

    }

    public PopupWindowFactory(View contentView) {
        mWindow = new PopupWindow(contentView);
        onWindowCreate(mWindow);
    }

    public void showAsDropDown(View anchor){
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        onWindowBeforeShow(mWindow, anchor);
        mWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        onWindowBeforeShow(mWindow, parent);
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    protected void onWindowCreate(PopupWindow window){
        window.setElevation(20);
        window.setBackgroundDrawable(ResourcesCompat.getDrawable(window.getContentView()
                .getResources(), R.drawable.popup_rect_01, null));
        // Not focusable but outside-touchable with a background set, so a touch outside closes the
        // popup while the underlying window keeps input focus.
        window.setFocusable(false);
        window.setOutsideTouchable(true);
    }

    protected void onWindowBeforeShow(PopupWindow window, View anchor) {
        // Width matches the anchor; height wraps the content unless the measured height exceeds
        // 30% of the display height, in which case it is capped. Example: on a 2000-pixel-tall
        // display the cap is 600, so content measuring 900 gets a 600-pixel window.
        window.setWidth(anchor.getWidth());
        // AT_MOST with a very large bound lets the content measure at its natural size.
        int spec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, View.MeasureSpec.AT_MOST);
        View contentView = window.getContentView();
        contentView.measure(spec, spec);
        int measuredHeight = contentView.getMeasuredHeight();
        int maxHeight = configMaxHeight();
        if (measuredHeight > maxHeight) {
            window.setHeight(maxHeight);
        }else {
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected int configMaxWidth(){
        Resources resources = mWindow.getContentView().getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return (int) (0.3F * dm.widthPixels);
    }

    protected int configMaxHeight(){
        Resources resources = mWindow.getContentView().getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return (int) (0.3F * dm.heightPixels);
    }
}
