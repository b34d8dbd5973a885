/*
 * Concrete list popup for Item values. Each row is inflated against the list, so it gets the
 * parent's layout params, and its text view shows item.getValue(). Selecting a row only closes the
 * popup. show is overridden to keep the anchor's width but pass Gravity.BOTTOM | Gravity.START to
 * the drop-down instead of the default TOP | START.
 */
package easier.window.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import easier.window.Item;
import easier.window.factory.R;

import java.util.List;

public class PopupRecyclerViewImpl01 extends PopupRecyclerView<Item> {
    public PopupRecyclerViewImpl01(Context context) {
        super(context);
    }

    @Override
    protected void notifyViewClick(View view, int entryIndex, Item item) {
        dismiss();
    }

    @Override
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_window_check_recycler_item_1, parent, false);
    }

    @Override
    protected void onBindView(View view, int entryIndex, Item item) {
        ((TextView) view.findViewById(R.id.text)).setText(item.getValue());
    }

    @Override
    public void show(View anchor, List<Item> list) {
        mRecycler.setAdapter(new Adapter(list));
        showAsDropDown(anchor, 0, 0, anchor.getWidth(), LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
    }
}
