/*
 * Shows a content-view popup whose size comes from one view while its position comes from another
 * view's left and bottom edges.
 */
package easier.popup.view;

import android.view.View;

public class PopInPopupWindowFactory extends PopupWindowFactory{
    public PopInPopupWindowFactory(View contentView) {
        super(contentView);
    }

    public void showAsDropDown(View anchor, View parent) {
        onWindowBeforeShow(mWindow, parent);
        // The offsets are applied relative to the anchor's bottom-left corner.
        mWindow.showAsDropDown(anchor, parent.getLeft(), parent.getBottom());
    }

    public void showAtLocation(View parent, View anchor, int gravity, int x, int y) {
        onWindowBeforeShow(mWindow, anchor);
        mWindow.showAtLocation(parent, gravity, anchor.getLeft(), anchor.getBottom());
    }
}
