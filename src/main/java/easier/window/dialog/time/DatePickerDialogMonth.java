package easier.window.dialog.time;

import top.defaults.view.DateTimePickerView;
import android.app.Dialog;
import android.os.Bundle;

import easier.window.factory.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogMonth extends DatePickerDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_date_picker_simple);
        datePicker = (DateTimePickerView) dialog.findViewById(R.id.datePicker);
        // Used for validity end dates, which may already have passed or lie far ahead: any day
        // from 100 years before to 100 years after the moment the dialog opens can be chosen.
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        start.add(Calendar.YEAR, -100);
        datePicker.setStartDate(start);

        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        end.add(Calendar.YEAR, 100);
        datePicker.setEndDate(end);
        attachActions(
                dialog.findViewById(R.id.done),
                dialog.findViewById(R.id.update_close));
        return dialog;
    }
}
