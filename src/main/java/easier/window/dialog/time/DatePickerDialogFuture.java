/*
 * Date picker using the simple layout, limited to dates from the moment of creation up to one
 * hundred years later.
 */
package easier.window.dialog.time;

import top.defaults.view.DateTimePickerView;
import android.app.Dialog;
import android.os.Bundle;

import easier.window.factory.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFuture extends DatePickerDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_date_picker_simple);
        datePicker = (DateTimePickerView) dialog.findViewById(R.id.datePicker);
        Calendar start = Calendar.getInstance();
        start.setTime(new Date());
        datePicker.setStartDate(start);

        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        // Example: created on 10 March of year Y, the end is 10 March of year Y+100; a start on 29
        // February lands on 28 February if Y+100 is not a leap year.
        end.add(Calendar.YEAR, 100);
        datePicker.setEndDate(end);
        attachActions(
                dialog.findViewById(R.id.done),
                dialog.findViewById(R.id.update_close));
        return dialog;
    }
}
