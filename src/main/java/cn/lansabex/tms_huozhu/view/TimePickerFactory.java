/*
 * Wraps three date picker dialogs as Observables. Each method builds an ObservableContainer, wires
 * the dialog's buttons to the container's subscriber, shows the dialog with an empty tag, and
 * returns the container's observable. Done emits the picked Calendar and completes; cancel ends
 * the stream with an error and no value, so callers must handle onError to notice a cancel. The
 * methods differ only in the dialog class they create.
 */
package cn.lansabex.tms_huozhu.view;

import androidx.fragment.app.FragmentManager;

import cn.lansabex.tms_huozhu.server.ObservableContainer;

import easier.window.dialog.time.DatePickerDialog;
import easier.window.dialog.time.DatePickerDialogCurrent;
import easier.window.dialog.time.DatePickerDialogFuture;
import easier.window.dialog.time.DatePickerDialogMonth;

import java.util.Calendar;

import rx.Observable;

public class TimePickerFactory {

    public static Observable<Calendar> current(FragmentManager fm) {
        final ObservableContainer<Calendar> container = new ObservableContainer<>();
        DatePickerDialogCurrent day = new DatePickerDialogCurrent();
        day.setActionListener(new DatePickerDialog.ActionListener() {
            @Override
            public void onCancelClick() {
                // Cancel arrives as a NullPointerException with message "cancel select date", so
                // an onError handler cannot tell it from a real NPE by type alone.
                container.getSubscriber().onError(new NullPointerException("cancel select date"));
            }

            @Override
            public void onDoneClick(Calendar calendar) {
                // The subscriber is fetched from the container at click time, not when the
                // listener is set up.
                container.getSubscriber().onNext(calendar);
                container.getSubscriber().onCompleted();
            }
        });
        // The dialog is already showing when the observable is returned.
        day.show(fm, "");

        return container.getObservable();
    }

    public static Observable<Calendar> future(FragmentManager fm) {
        final ObservableContainer<Calendar> container = new ObservableContainer<>();
        DatePickerDialogFuture day = new DatePickerDialogFuture();
        day.setActionListener(new DatePickerDialog.ActionListener() {
            @Override
            public void onCancelClick() {
                container.getSubscriber().onError(new NullPointerException("cancel select date"));
            }

            @Override
            public void onDoneClick(Calendar calendar) {
                container.getSubscriber().onNext(calendar);
                container.getSubscriber().onCompleted();
            }
        });
        day.show(fm, "");

        return container.getObservable();
    }

    public static Observable<Calendar> month(FragmentManager fm) {
        final ObservableContainer<Calendar> container = new ObservableContainer<>();
        DatePickerDialogMonth month = new DatePickerDialogMonth();
        month.setActionListener(new DatePickerDialog.ActionListener() {
            @Override
            public void onCancelClick() {
                container.getSubscriber().onError(new NullPointerException("cancel select date"));
            }

            @Override
            public void onDoneClick(Calendar calendar) {
                container.getSubscriber().onNext(calendar);
                container.getSubscriber().onCompleted();
            }
        });
        month.show(fm, "");

        return container.getObservable();
    }
}
