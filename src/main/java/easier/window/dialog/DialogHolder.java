/*
 * DialogFactory subclass that supplies null as the dialog's content view.
 */
package easier.window.dialog;

import android.content.Context;
import android.view.View;

public class DialogHolder extends DialogFactory {

    @Override
    protected View onCreateView(Context context) {
        return null;
    }
}
