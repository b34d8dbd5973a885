package cn.lansabex.tms_huozhu.view;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * The second form of FocusTextWatcher, for search fields: it is the field's text watcher and its
 * focus listener, and
 * <ul>
 * <li>onFocusOrTextChanged runs after every text change and every focus change, with the field,
 * its text and whether it has focus;</li>
 * <li>onNextTextChanged gets the text once typing has paused for 500 ms (only the latest text of a
 * burst of changes), on the main thread. It comes after the afterTextChanged of the last change,
 * so a subclass may check mHasFocus and what it stored there.</li>
 * </ul>
 * mHasFocus is updated before anything else in onFocusChange, so an override that calls super
 * first and then sets the field's text sees the new focus state in afterTextChanged.
 * <p>
 * setTo works as FocusTextWatcher.setTo: it leaves the previous field, drops a watcher of either
 * kind the new field had, and attaches itself.
 */
public class FocusTextWatcherV2 implements TextWatcher, View.OnFocusChangeListener {

    private static final long DEBOUNCE_MS = 500;

    /** The field set by setTo; null until then. */
    protected EditText mEditText;
    /** Whether the field had focus at the last focus change (or at setTo). */
    protected boolean mHasFocus;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CharSequence mPendingText;
    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            CharSequence text = mPendingText;
            mPendingText = null;
            if (text != null) {
                onNextTextChanged(text);
            }
        }
    };

    public FocusTextWatcherV2() {
    }

    /**
     * Attaches watcher to editText as its text watcher and its focus listener (replacing any other
     * focus listener). Null arguments are ignored.
     */
    public static void setTo(FocusTextWatcherV2 watcher, EditText editText) {
        if (watcher == null || editText == null) {
            return;
        }
        EditText old = watcher.mEditText;
        if (old != null && old != editText) {
            detach(watcher, old);
        }
        // A recycled row's field may still carry the watcher of the row it showed before.
        View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        if (previous instanceof FocusTextWatcherV2 && previous != watcher) {
            detach((FocusTextWatcherV2) previous, editText);
        } else if (previous instanceof FocusTextWatcher) {
            FocusTextWatcher other = (FocusTextWatcher) previous;
            editText.removeTextChangedListener(other);
            if (other.mEditText == editText) {
                other.mEditText = null;
            }
        }
        watcher.mEditText = editText;
        watcher.mHasFocus = editText.hasFocus();
        editText.removeTextChangedListener(watcher);
        editText.addTextChangedListener(watcher);
        editText.setOnFocusChangeListener(watcher);
    }

    /** Takes watcher off editText and drops its pending onNextTextChanged. */
    static void detach(FocusTextWatcherV2 watcher, EditText editText) {
        editText.removeTextChangedListener(watcher);
        if (editText.getOnFocusChangeListener() == watcher) {
            editText.setOnFocusChangeListener(null);
        }
        if (watcher.mEditText == editText) {
            watcher.mEditText = null;
        }
        watcher.mHandler.removeCallbacks(watcher.mDeliver);
        watcher.mPendingText = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onFocusOrTextChanged(mEditText, s, mHasFocus);
        mPendingText = s.toString();
        mHandler.removeCallbacks(mDeliver);
        mHandler.postDelayed(mDeliver, DEBOUNCE_MS);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        EditText editText = v instanceof EditText ? (EditText) v : mEditText;
        CharSequence text = editText != null ? editText.getText() : "";
        onFocusOrTextChanged(editText, text, hasFocus);
    }

    /**
     * Runs after each text change and each focus change.
     *
     * @param editText the field; may be null for a watcher that was not attached with setTo
     * @param s        the field's current text, never null
     * @param hasFocus whether the field has focus
     */
    protected void onFocusOrTextChanged(EditText editText, CharSequence s, boolean hasFocus) {
    }

    /**
     * Gets the field's text once it has stopped changing for 500 ms.
     */
    protected void onNextTextChanged(CharSequence s) {
    }
}
