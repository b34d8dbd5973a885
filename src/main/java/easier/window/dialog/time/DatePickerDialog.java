/*
 * Shows a date picker in a PickerViewDialog and reports the choice through an optional
 * ActionListener. onCreateDialog sets the content layout, keeps the picker in a field and hands
 * the done and close views to attachActions. Subclasses repeat this with their own layout and date
 * range. Both buttons tell the listener first and then dismiss the fragment.
 */
package easier.window.dialog.time;

import top.defaults.view.DateTimePickerView;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import easier.window.factory.R;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    protected DateTimePickerView datePicker;
    protected ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public DateTimePickerView getDatePicker() {
        return datePicker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_date_picker);
        // The field is set before attachActions, because the done handler reads the picker's
        // selection when it is clicked.
        datePicker = (DateTimePickerView) dialog.findViewById(R.id.datePicker);
        attachActions(
                dialog.findViewById(R.id.done),
                dialog.findViewById(R.id.update_close));
        return dialog;
    }

    /**
     * If no listener is set, either button just dismisses the dialog.
     */
    protected void attachActions(View done, View cancel) {
        cancel.setOnClickListener(v -> {
            if (null != actionListener) {
                actionListener.onCancelClick();
            }
            dismiss();
        });

        done.setOnClickListener(v -> {
            if (null != actionListener) {
                // The selected date is read at click time, so it reflects where the picker
                // currently sits.
                actionListener.onDoneClick(datePicker.getSelectedDate());
            }
            dismiss();
        });
    }

    /**
     * Exactly one of the two callbacks runs for each button press, before the dialog goes away.
     */
    public static interface ActionListener {

        public void onDoneClick(Calendar selectedDate);

        public void onCancelClick();
    }

}
