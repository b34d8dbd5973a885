// Stand-in for the pickers of top.defaults.view (DateTimePickerView), written from the app's calls.
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A row of PickerView columns for a date: type 2 shows year, month, day, hour and minute (minutes
 * in steps of setMinutesInterval), any other type (3 is the default) year, month and day. Items
 * read like "2024年", "01月", "01日", "08时", "05分".
 * <p>
 * The selection is kept between the start and end dates (default: 100 years either side of now)
 * and has no seconds (and, for dates only, no time). The listener hears every change of the
 * selection, and once more, posted, after it is set. setType rebuilds the columns and so drops
 * columns a subclass added. XML attributes are not read.
 */
public class DateTimePickerView extends LinearLayout {

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar date);
    }

    private int type = 3;
    private int minutesInterval = 1;
    private Calendar start;
    private Calendar end;
    private Calendar selected;
    private OnSelectedDateChangedListener listener;
    private Column year;
    private Column month;
    private Column day;
    private Column hour;
    private Column minute;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        selected = truncate(Calendar.getInstance());
        start = (Calendar) selected.clone();
        start.add(Calendar.YEAR, -100);
        end = (Calendar) selected.clone();
        end.add(Calendar.YEAR, 100);
        buildColumns();
        sync();
    }

    public void setType(int type) {
        if (type == this.type) {
            return;
        }
        this.type = type;
        removeAllViews();
        buildColumns();
        update();
    }

    /** Adds a column to the row; columns share the width equally. The label flag is not used. */
    protected void addPickerView(PickerView picker, boolean label) {
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Applies the row's shared settings to a column; there are none besides those of addPickerView. */
    protected void bindParams(PickerView picker) {
    }

    public void setStartDate(Calendar date) {
        start = truncate(date);
        update();
    }

    public void setEndDate(Calendar date) {
        end = truncate(date);
        update();
    }

    public void setSelectedDate(Calendar date) {
        selected = truncate(date);
        update();
    }

    public Calendar getSelectedDate() {
        return (Calendar) selected.clone();
    }

    public void setMinutesInterval(int interval) {
        minutesInterval = Math.max(1, interval);
        update();
    }

    public void setOnSelectedDateChangedListener(final OnSelectedDateChangedListener l) {
        listener = l;
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener == l) {
                        l.onSelectedDateChanged(getSelectedDate());
                    }
                }
            });
        }
    }

    // ---- internals ----

    private void buildColumns() {
        year = new Column(Calendar.YEAR, "年");
        month = new Column(Calendar.MONTH, "月");
        day = new Column(Calendar.DAY_OF_MONTH, "日");
        hour = type == 2 ? new Column(Calendar.HOUR_OF_DAY, "时") : null;
        minute = type == 2 ? new Column(Calendar.MINUTE, "分") : null;
    }

    private Calendar truncate(Calendar date) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (type != 2) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }
        return c;
    }

    /** Re-syncs the columns and tells the listener if the selection moved. */
    private void update() {
        long before = selected.getTimeInMillis();
        sync();
        if (listener != null && selected.getTimeInMillis() != before) {
            listener.onSelectedDateChanged(getSelectedDate());
        }
    }

    /** Clamps the selection into [start, end] and gives every column its range and selection. */
    private void sync() {
        start = truncate(start);
        end = truncate(end);
        selected = truncate(selected);
        if (selected.before(start)) {
            selected = (Calendar) start.clone();
        }
        if (selected.after(end) && !end.before(start)) {
            selected = (Calendar) end.clone();
        }
        int y = selected.get(Calendar.YEAR);
        year.setRange(start.get(Calendar.YEAR), end.get(Calendar.YEAR), 1, y);

        boolean startY = y == start.get(Calendar.YEAR);
        boolean endY = y == end.get(Calendar.YEAR);
        int m = selected.get(Calendar.MONTH);
        month.setRange(startY ? start.get(Calendar.MONTH) : 0, endY ? end.get(Calendar.MONTH) : 11, 1, m);

        boolean startM = startY && m == start.get(Calendar.MONTH);
        boolean endM = endY && m == end.get(Calendar.MONTH);
        int d = selected.get(Calendar.DAY_OF_MONTH);
        day.setRange(startM ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endM ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), 1, d);
        if (hour == null) {
            return;
        }
        boolean startD = startM && d == start.get(Calendar.DAY_OF_MONTH);
        boolean endD = endM && d == end.get(Calendar.DAY_OF_MONTH);
        int h = selected.get(Calendar.HOUR_OF_DAY);
        hour.setRange(startD ? start.get(Calendar.HOUR_OF_DAY) : 0, endD ? end.get(Calendar.HOUR_OF_DAY) : 23, 1, h);

        boolean startH = startD && h == start.get(Calendar.HOUR_OF_DAY);
        boolean endH = endD && h == end.get(Calendar.HOUR_OF_DAY);
        int min = startH ? start.get(Calendar.MINUTE) : 0;
        int first = (min + minutesInterval - 1) / minutesInterval * minutesInterval;
        minute.setRange(first, endH ? end.get(Calendar.MINUTE) : 59, minutesInterval, selected.get(Calendar.MINUTE));
        selected.set(Calendar.MINUTE, minute.value());
    }

    /** A user turned a column: rebuild the selection from the columns, top down. */
    private void onColumnChanged() {
        long before = selected.getTimeInMillis();
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year.value());
        c.set(Calendar.MONTH, month.value());
        c.set(Calendar.DAY_OF_MONTH, Math.min(day.value(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (hour != null) {
            c.set(Calendar.HOUR_OF_DAY, hour.value());
            c.set(Calendar.MINUTE, minute.value());
        }
        selected = c;
        sync();
        if (listener != null && selected.getTimeInMillis() != before) {
            listener.onSelectedDateChanged(getSelectedDate());
        }
    }

    private final class Column {
        final int field;
        final String suffix;
        final PickerView picker;
        final List<Integer> values = new ArrayList<>();
        final PickerView.Adapter<PickerView.PickerItem> adapter = new PickerView.Adapter<PickerView.PickerItem>() {
            @Override
            public int getItemCount() {
                return values.size();
            }

            @Override
            public PickerView.PickerItem getItem(int index) {
                final int v = values.get(index);
                return new PickerView.PickerItem() {
                    @Override
                    public String getText() {
                        return text(v);
                    }
                };
            }
        };

        Column(int field, String suffix) {
            this.field = field;
            this.suffix = suffix;
            picker = new PickerView(getContext());
            addPickerView(picker, true);
            bindParams(picker);
            picker.setAdapter(adapter);
            picker.setOnValueChangedListener(new PickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(android.widget.NumberPicker p, int oldVal, int newVal) {
                    onColumnChanged();
                }
            });
        }

        String text(int v) {
            if (field == Calendar.YEAR) {
                return v + suffix;
            }
            return String.format(Locale.US, "%02d", field == Calendar.MONTH ? v + 1 : v) + suffix;
        }

        /** Fills min..max by step and selects the last value not above current (or the first). */
        void setRange(int min, int max, int step, int current) {
            values.clear();
            for (int v = min; v <= max; v += step) {
                values.add(v);
            }
            if (values.isEmpty()) {
                values.add(min);
            }
            int index = 0;
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i) <= current) {
                    index = i;
                }
            }
            adapter.notifyDataSetChanged();
            picker.setValue(index);
        }

        int value() {
            return values.get(Math.min(picker.getSelectedItemPosition(), values.size() - 1));
        }
    }
}
