package cn.lansabex.tms_huozhu.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A TextWatcher that is also the field's focus listener, so one object follows both the text and
 * the focus of an EditText. Subclasses override afterTextChanged for the text alone, or
 * afterFocusTextChanged, which runs after every text change and every focus change (gain and
 * loss) with the field, its text and whether it has focus.
 * <p>
 * setTo moves a watcher onto a field, typically in a RecyclerView bind: it leaves the field the
 * watcher was on before, drops a FocusTextWatcher the new field had, and attaches itself. Callers
 * set the row's text before setTo, so that text does not reach the watcher.
 * <p>
 * A subclass may also register itself directly (Searcher does); mEditText then stays null, and
 * afterFocusTextChanged gets the focused view for focus changes and null for text changes.
 */
public class FocusTextWatcher implements TextWatcher, View.OnFocusChangeListener {

    /** The field set by setTo; null until then. */
    protected EditText mEditText;
    /** Whether the field had focus at the last focus change (or at setTo). */
    protected boolean mHasFocus;

    public FocusTextWatcher() {
    }

    /**
     * Attaches watcher to editText as its text watcher and its focus listener (replacing any other
     * focus listener). Null arguments are ignored.
     */
    public static void setTo(FocusTextWatcher watcher, EditText editText) {
        if (watcher == null || editText == null) {
            return;
        }
        EditText old = watcher.mEditText;
        if (old != null && old != editText) {
            old.removeTextChangedListener(watcher);
            if (old.getOnFocusChangeListener() == watcher) {
                old.setOnFocusChangeListener(null);
            }
        }
        // A recycled row's field may still carry the watcher of the row it showed before.
        View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        if (previous instanceof FocusTextWatcher && previous != watcher) {
            editText.removeTextChangedListener((FocusTextWatcher) previous);
            if (((FocusTextWatcher) previous).mEditText == editText) {
                ((FocusTextWatcher) previous).mEditText = null;
            }
        } else if (previous instanceof FocusTextWatcherV2) {
            FocusTextWatcherV2.detach((FocusTextWatcherV2) previous, editText);
        }
        watcher.mEditText = editText;
        watcher.mHasFocus = editText.hasFocus();
        editText.removeTextChangedListener(watcher);
        editText.addTextChangedListener(watcher);
        editText.setOnFocusChangeListener(watcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterFocusTextChanged(mEditText, s, mHasFocus);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        EditText editText = v instanceof EditText ? (EditText) v : mEditText;
        CharSequence text = editText != null ? editText.getText() : "";
        afterFocusTextChanged(editText, text, hasFocus);
    }

    /**
     * Runs after each text change and each focus change.
     *
     * @param editText the field; may be null for a watcher that was not attached with setTo
     * @param s        the field's current text, never null
     * @param hasFocus whether the field has focus
     */
    protected void afterFocusTextChanged(EditText editText, CharSequence s, boolean hasFocus) {
    }
}
