/*
 * Shows the content view as a full-width popup: the content is inserted at the top of a container
 * layout whose alphaBack view dismisses the window when tapped. The window is focusable and always
 * sized to match the parent's width with wrapped height, ignoring the anchor's size.
 */
package easier.popup.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PopupWindowFullWidthFactory extends PopupWindowFactory{
    public PopupWindowFullWidthFactory(View contentView) {
        LinearLayout root = (LinearLayout) View.inflate(contentView.getContext(),
                R.layout.popup_window_full_width_container, null);
        root.addView(contentView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWindow = new PopupWindow(root);
        onWindowCreate(mWindow);

        View alphaBack = root.findViewById(R.id.alphaBack);
        alphaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
    }

    @Override
    protected void onWindowCreate(PopupWindow window) {
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    @Override
    protected void onWindowBeforeShow(PopupWindow window, View anchor) {
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
