/*
 * Uses the same row setup as PopupRecyclerViewImpl01 but with its own row layout. It adds a show
 * overload that takes an explicit window width and aligns with Gravity.BOTTOM | Gravity.END. The
 * inherited two-argument show is still available and uses the anchor's width with the default
 * gravity. Row clicks only close the popup.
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

public class PopupRecyclerViewImpl02 extends PopupRecyclerView<Item> {
    public PopupRecyclerViewImpl02(Context context) {
        super(context);
    }

    @Override
    protected void notifyViewClick(View view, int entryIndex, Item item) {
        dismiss();
    }

    @Override
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_window_check_recycler_item_2, parent, false);
    }

    @Override
    protected void onBindView(View view, int entryIndex, Item item) {
        ((TextView) view.findViewById(R.id.text)).setText(item.getValue());
    }

    public void show(View anchor, List<Item> list, int width) {
        mRecycler.setAdapter(new Adapter(list));
        showAsDropDown(anchor, 0, 0, width, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
    }
}
