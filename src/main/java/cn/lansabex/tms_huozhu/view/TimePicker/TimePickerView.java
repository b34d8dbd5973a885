/*
 * Bottom dialog that wraps MyDateTimePickerView and hands the chosen time to a listener, both as
 * formatted text and as epoch seconds. showDialog inflates the layout and finds the views.
 * setSpace, showSecond and setTitle use those views, so they must be called after it. Before
 * showDialog, setType would reach a null picker; the stored type is what showDialog applies. Type
 * 2 gives "yyyy-MM-dd HH:mm" text, with ":ss" added when seconds are shown; any other type gives
 * the date only.
 */
package cn.lansabex.tms_huozhu.view.TimePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;

import java.util.Calendar;

import top.defaults.view.DateTimePickerView;

public class TimePickerView extends Dialog {

    /**
     * Defaults to 2, the value the finish handler treats as date plus time.
     */
    int type = 2;
    private boolean showSecond = false;
    OnDateSelectedListener onDateSelectedListener;
    TextView title;
    TextView mTxCancel;
    TextView mTxFinish;
    MyDateTimePickerView dateTimePickerView;
    /**
     * Updated on every selection change, and overwritten from the picker when Finish is tapped.
     */
    Calendar choose;

    public TimePickerView(Context context, OnDateSelectedListener onDateSelectedListener) {
        super(context, R.style.Theme_MaterialComponents_BottomSheetDialog);
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @Override
    public void show() {
        super.show();
        // The window exists only after super.show(), so the dialog is pinned to the bottom at full
        // screen width here. The transparent background lets the layout draw its own.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Both bounds are epoch seconds and get scaled to milliseconds, so 1700000000 becomes
     * 1700000000000. A zero leaves that bound unset.
     */
    public void setSpace(long start, long end) {
        if (start != 0) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(start * 1000);
            dateTimePickerView.setStartDate(startCal);
        }
        if (end != 0) {
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(end * 1000);
            dateTimePickerView.setEndDate(endCal);
        }
    }

    public void setType(int type) {
        this.type = type;
        dateTimePickerView.setType(type);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Needs the picker that showDialog looks up, so it must be called after showDialog.
     */
    public void showSecond() {
        showSecond = true;
        dateTimePickerView.addSecondPickerView();
    }

    public void showDialog() {
        setContentView(R.layout.dialog_picker_time);
        title = findViewById(R.id.tv_dialog_title);
        mTxCancel = findViewById(R.id.tx_cancel);
        mTxFinish = findViewById(R.id.tx_finish);
        dateTimePickerView = findViewById(R.id.dateTimePicker);
        dateTimePickerView.setType(type);
        dateTimePickerView.setMinutesInterval(1);
        // Opens at the current moment, in one-minute steps.
        dateTimePickerView.setSelectedDate(Calendar.getInstance());
        dateTimePickerView.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar date) {
                // Rebuilds the seconds column on every change, so that for the current minute it
                // stops at the current second. Without a seconds column this does nothing.
                dateTimePickerView.notifySecond(date);
                choose = date;
            }
        });
        mTxCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTxFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the picker's own selection rather than the last value the change listener
                // saved.
                choose = dateTimePickerView.getSelectedDate();
                // Whole seconds since the epoch, which is also what StringUtils.getDateToString is
                // given as text.
                long timeLong = choose.getTimeInMillis() / 1000;
                String time;
                if (type != 2) {
                    time = StringUtils.getDateToString(timeLong + "", "yyyy-MM-dd");
                } else {
                    time = StringUtils.getDateToString(timeLong + "", "yyyy-MM-dd HH:mm");
                    if (showSecond) {
                        // Appends the two-digit second, giving text shaped like yyyy-MM-dd
                        // HH:mm:ss.
                        time += (":" + dateTimePickerView.getSecond());
                        try {
                            // 秒
                            int s = Integer.parseInt(dateTimePickerView.getSecond());
                            // Adds the chosen second to the epoch value so the number matches the
                            // text; "07" adds 7. If parsing fails, the trace is printed and the
                            // value keeps its minute precision.
                            timeLong += s;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener always gets both forms before the dialog closes. Cancel closes it
                // without calling the listener.
                onDateSelectedListener.onDateSelected(time, timeLong);
                dismiss();
            }
        });
        show();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String time, long timeLong);
    }

    /**
     * The listener under the name the filters use (FilterBase, FilterCustomerView): the picker
     * calls onDateSelected, which hands the same text and epoch seconds to onTimeSelect. Being an
     * OnDateSelectedListener, it needs no second constructor, so the lambdas passed elsewhere stay
     * unambiguous.
     */
    public interface OnTimeSelectListener extends OnDateSelectedListener {
        void onTimeSelect(String time, long timeLong);

        @Override
        default void onDateSelected(String time, long timeLong) {
            onTimeSelect(time, timeLong);
        }
    }
}
