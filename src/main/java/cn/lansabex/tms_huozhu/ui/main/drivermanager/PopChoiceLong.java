/*
 * Drop-down choice list that builds a new focusable window on each show instead of reusing one,
 * with its height tied to the anchor's height.
 */
package cn.lansabex.tms_huozhu.ui.main.drivermanager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.lansabex.tms_huozhu.R;

import java.util.List;

public class PopChoiceLong extends PopChoice {

    @Override
    public void show(View anchor, List<Item> items) {
        // A second show while the window is open is ignored.
        if (isShowing()) {
            return;
        }

        // The view is handed to the inherited onViewCreate together with the items before the
        // window is shown.
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pop_recycler_2, null);
        mWindow = new PopupWindow(view);
        mWindow.setWidth(anchor.getWidth());
        // Ten anchor heights, e.g. a 48px anchor gives a 480px list.
        mWindow.setHeight(anchor.getHeight() * 10);
        onViewCreate(view, items);
        // Focusable and outside-touchable let a back press or outside touch close the window
        // without dismiss(); isShowing then reads false and the next show builds a fresh window.
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        mWindow.setBackgroundDrawable(colorDrawable);
        mWindow.showAsDropDown(anchor, 0, 0);
    }
}
