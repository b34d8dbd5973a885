// Stand-in for the pickers of top.defaults.view (PickerView), written from the app's calls.
package top.defaults.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

/**
 * One wheel column: a NumberPicker showing the texts of its adapter's items. Call the adapter's
 * notifyDataSetChanged after changing its items; the selected position is kept when still valid.
 */
public class PickerView extends NumberPicker {

    public interface PickerItem {
        String getText();
    }

    public abstract static class Adapter<T extends PickerItem> {
        private PickerView pickerView;

        public abstract int getItemCount();

        public abstract T getItem(int index);

        public void notifyDataSetChanged() {
            if (pickerView != null) {
                pickerView.refresh();
            }
        }
    }

    private Adapter<?> adapter;

    public PickerView(Context context) {
        super(context);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.pickerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.pickerView = this;
        }
        refresh();
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    private void refresh() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItem(i).getText();
        }
        int keep = Math.min(getValue(), texts.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(keep);
        setWrapSelectorWheel(false);
    }
}
