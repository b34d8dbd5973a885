/*
 * Shows an inflated empty-state layout whose whole root view is clickable. A click goes through
 * notifyEmptyClick, which by default just closes the popup and which subclasses can override. show
 * drops the popup below the anchor at the anchor's width.
 */
package easier.window.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import easier.window.factory.R;

public class PopupRecyclerEmpty extends BasePopupView {
    public PopupRecyclerEmpty(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_check_recycler_item_empty, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyEmptyClick(v);
            }
        });
        setContentView(contentView);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    protected void notifyEmptyClick(View view) {
        dismiss();
    }
}
