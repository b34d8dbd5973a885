package easier.window.dialog.time;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import easier.window.dialog.bottom.BottomFullWidthDialog;

/**
 * The window of the date pickers in this package: a dialog at the bottom of the screen, as wide
 * as the screen and as tall as its content (set with setContentView(int)).
 */
public class PickerViewDialog extends BottomFullWidthDialog {

    public PickerViewDialog(@NonNull Context context) {
        super(context, 0f);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Window window = getWindow();
        if (window != null) {
            // BottomFullWidthDialog sizes the window by a share of the screen height; a picker
            // only needs its own height.
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
