/*
 * Concrete chooser that inflates one text row per Item and hides the divider under the last row. A
 * tap leaves only the chosen Item checked, dismisses, then reports it.
 */
package easier.window.dialog.bottom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import easier.window.Item;
import easier.window.factory.R;

import java.util.List;

public class SimpleChooseDialog extends ChooseDialog {

    /**
     * Models are set at construction, before the dialog is created, as ChooseDialog requires.
     */
    public static SimpleChooseDialog newInstance(List<Item> items) {
        SimpleChooseDialog dialog = new SimpleChooseDialog();
        dialog.setModels(items);
        return dialog;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_choose_item, parent, false);
    }

    @Override
    protected void onItemViewBind(View view, final Item item, int position) {
        // Example: with 3 items, position 2 hides its divider. Other positions set it visible
        // again because a recycled row may have it hidden.
        if (position == getModels().size() - 1) {
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        TextView textView = view.findViewById(R.id.text);
        textView.setText(item.getValue());
        // This replaces the click listener installed by the base Holder, so here the item is
        // reported after dismissing instead of before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every model is unchecked first so exactly one Item ends up checked.
                for (Item choose : getModels()) {
                    choose.setChecked(false);
                }
                item.setChecked(true);
                dismiss();
                onItemChecked(item);
            }
        });
    }
}
