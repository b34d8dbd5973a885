// Stand-in for KingKeyboard (com.king.keyboard), written from the app's calls.
package com.king.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * A plain stand-in: there is no plate keyboard here. register leaves the EditText with the normal
 * system keyboard, whatever the keyboard type (the app passes 1025, the plate keyboard).
 */
public class KingKeyboard {

    public KingKeyboard(Activity activity, ViewGroup keyboardParent, View keyboardContainer) {
    }

    public void register(EditText editText, int keyboardType) {
    }
}
