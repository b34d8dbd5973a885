/*
 * Adds an optional seconds column to the date-time picker, and rebuilds that column's items each
 * time notifySecond gets a date. addSecondPickerView has to run before the column exists: until
 * then notifySecond does nothing and getSecond returns an empty string. The column's adapter reads
 * the shared list, so notifySecond refills the list first and then tells the adapter. The three
 * overrides only delegate to the superclass.
 */
package cn.lansabex.tms_huozhu.view.TimePicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import top.defaults.view.DateTimePickerView;
import top.defaults.view.PickerView;

public class MyDateTimePickerView extends DateTimePickerView {

    PickerView.Adapter<PickerView.PickerItem> secondAdapter;
    PickerView secondPicker;

    /**
     * Holds the items for the seconds column: the adapter reads it for count and items, getSecond
     * reads the selected entry, and notifySecond clears and refills it.
     */
    List<PickerView.PickerItem> sceond = new ArrayList<>();

    public MyDateTimePickerView(Context context) {
        super(context);
    }

    public MyDateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDateTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setType(int type) {
        super.setType(type);
    }

    @Override
    protected void addPickerView(PickerView picker, boolean label) {
        super.addPickerView(picker, label);
    }

    @Override
    protected void bindParams(PickerView picker) {
        super.bindParams(picker);
    }

    public void notifySecond(Calendar calendar) {
        if (secondPicker == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        sceond.clear();
        // Seconds and milliseconds are zeroed on both calendars, so the equality test below
        // compares only up to the minute. The passed calendar itself is changed.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        int maxDay;
        // When the selected minute is the current minute, the list stops at the current second. At
        // 12:30:17 it holds 00秒 through 17秒, 18 items; any other minute gets all 60 items, 00
        // through 59.
        if (calendar.getTimeInMillis() == now.getTimeInMillis()) {
            maxDay = Calendar.getInstance().get(Calendar.SECOND);
        } else {
            maxDay = 59;
        }
        for (int i = 0; i <= maxDay; i++) {
            int finalI = i;
            sceond.add(new PickerView.PickerItem() {
                @Override
                public String getText() {
                    // Pads to two digits, so 5 becomes "05秒" and 12 becomes "12秒".
                    return (finalI < 10 ? "0" : "") + finalI + "秒";
                }
            });
        }
        secondAdapter.notifyDataSetChanged();
    }

    public String getSecond() {
        if (secondPicker == null) {
            return "";
        }
        // Returns the selected item's text without the 秒 suffix, so "07秒" gives "07". This relies
        // on notifySecond having filled the list.
        return sceond.get(secondPicker.getSelectedItemPosition()).getText().replace("秒", "");
    }

    public void addSecondPickerView() {
        // The new column joins the parent's columns and takes its shared parameters; it shows no
        // items until notifySecond fills the list.
        secondPicker = new PickerView(getContext());
        addPickerView(secondPicker, false);
        bindParams(secondPicker);
        secondAdapter = new PickerView.Adapter<PickerView.PickerItem>() {
            @Override
            public int getItemCount() {
                return sceond.size();
            }

            @Override
            public PickerView.PickerItem getItem(int index) {
                return sceond.get(index);
            }
        };
        secondPicker.setAdapter(secondAdapter);
    }
}
