/*
 * Single-method contract that hands an implementer a View to bind.
 */
package easier.window.dialog;

import android.view.View;

public interface DialogViewHolder {

    void onBindView(View view);

}
