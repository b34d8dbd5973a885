/*
 * Dialog subclass whose only addition is a public constructor that takes an explicit theme
 * resource id.
 */
package easier.window.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

@SuppressLint("Registered")
public class StyledDialog extends Dialog {


    public StyledDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

}
