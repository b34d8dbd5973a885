/*
 * Date picker using the simple layout whose latest selectable date is the moment the dialog is
 * created, so future dates cannot be chosen.
 */
package easier.window.dialog.time;

import top.defaults.view.DateTimePickerView;
import android.app.Dialog;
import android.os.Bundle;

import easier.window.factory.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogCurrent extends DatePickerDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_date_picker_simple);
        datePicker = (DateTimePickerView) dialog.findViewById(R.id.datePicker);
        // The limit is taken once, when the dialog is built, and does not move while it stays
        // open.
        Calendar end = Calendar.getInstance();
        end.setTime(new Date());
        datePicker.setEndDate(end);
        attachActions(
                dialog.findViewById(R.id.done),
                dialog.findViewById(R.id.update_close));
        return dialog;
    }
}
