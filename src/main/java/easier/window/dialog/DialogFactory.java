/*
 * Template DialogFragment that builds an AlertDialog themed by configStyle() whose content is the
 * view returned by onCreateView(Context). onDialogCreate gets the dialog after create() and before
 * it is returned, so subclasses can adjust it there.
 */
package easier.window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import easier.window.factory.R;

public abstract class DialogFactory extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, configStyle());
        // This is the class's own one-argument onCreateView, not the Fragment onCreateView that
        // takes an inflater.
        View view = onCreateView(context);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        onDialogCreate(dialog);
        return dialog;
    }

    /**
     * 修改该方法可以改变弹窗风格
     *
     * @return 样式id
     */
    @StyleRes
    protected int configStyle() {
        return R.style.custom_dialog;
    }

    protected abstract View onCreateView(Context context);

    protected void onDialogCreate(Dialog dialog) {
    }
}
