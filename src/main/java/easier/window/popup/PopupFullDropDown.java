/*
 * Restyles the window with a color resource as its background and a lower elevation. It shows the
 * window under the anchor across the full screen width, with the height taken from the window's
 * maximum available height for that anchor.
 */
package easier.window.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import easier.window.factory.R;

public class PopupFullDropDown extends BasePopupView {
    public PopupFullDropDown(View contentView) {
        super(contentView);
    }

    @Override
    protected void configWindowAndContentView(PopupWindow window, View contentView) {
        window.setElevation(10f);
        window.setBackgroundDrawable(new ColorDrawable(contentView.getResources().getColor(R.color.popup_color_alpha)));
        window.setFocusable(false);
        window.setOutsideTouchable(true);
    }


    public void show(View anchor) {
        showAsDropDownFullHeight(anchor);
    }
}
