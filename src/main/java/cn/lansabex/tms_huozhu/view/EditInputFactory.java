package cn.lansabex.tms_huozhu.view;

import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import cn.lansabex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import easier.view.plate.view.PlateViewManager;

/**
 * Input restrictions for EditTexts, applied as InputFilters.
 * <p>
 * Each method replaces only the filter it owns and keeps the others, so the calls combine in any
 * order and can be repeated on every bind: setMaxLength(et, 30) followed by
 * chineseInputFilter(et) gives a field limited to 30 characters of names, and calling both again
 * adds nothing. A filter drops the characters it does not accept and keeps the rest of the input
 * (pasted text included).
 */
public class EditInputFactory {

    /** Characters of a name: Chinese, Latin letters (pinyin while an IME composes) and "·". */
    private static final String NAME_CHARS = "[\\u4e00-\\u9fa5a-zA-Z·•]";

    private EditInputFactory() {
    }

    /**
     * Limits the field to max characters, replacing an earlier limit (including android:maxLength).
     */
    public static void setMaxLength(EditText editText, int max) {
        if (editText == null) {
            return;
        }
        replaceFilter(editText, InputFilter.LengthFilter.class, new InputFilter.LengthFilter(max));
    }

    /**
     * Names: accepts Chinese characters, Latin letters and the middle dot "·" of transcribed names.
     * Letters stay allowed because pinyin IMEs type them into the field while composing.
     */
    public static void chineseInputFilter(EditText editText) {
        if (editText == null) {
            return;
        }
        replaceFilter(editText, CharsFilter.class, new CharsFilter(NAME_CHARS, false));
    }

    /**
     * Digits only, with the numeric keyboard.
     */
    public static void setInputNumber(EditText editText) {
        if (editText == null) {
            return;
        }
        setInputType(editText, InputType.TYPE_CLASS_NUMBER);
        replaceFilter(editText, CharsFilter.class, new CharsFilter("[0-9]", false));
    }

    /**
     * Latin letters and digits only; letters are turned to upper case.
     */
    public static void setInputNumberAndLetter(EditText editText) {
        if (editText == null) {
            return;
        }
        replaceFilter(editText, CharsFilter.class, new CharsFilter("[0-9a-zA-Z]", true));
    }

    /**
     * Identity card numbers: digits and X (x is turned to upper case), at most 18 characters.
     */
    public static void setInputSfz(EditText editText) {
        if (editText == null) {
            return;
        }
        replaceFilter(editText, CharsFilter.class, new CharsFilter("[0-9xX]", true));
        setMaxLength(editText, 18);
    }

    /**
     * Mobile numbers: digits only with the phone keyboard, at most 11 characters.
     */
    public static void setInputMobile(EditText editText) {
        if (editText == null) {
            return;
        }
        setInputType(editText, InputType.TYPE_CLASS_PHONE);
        replaceFilter(editText, CharsFilter.class, new CharsFilter("[0-9]", false));
        setMaxLength(editText, 11);
    }

    /**
     * Plate numbers, with the same rules as PlateViewManager.isPlateNo.
     */
    public static boolean isPlateNo(String plateNo) {
        return PlateViewManager.isPlateNo(plateNo);
    }

    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String mobile) {
        return StringUtils.isMobileNumber(mobile);
    }

    /**
     * Changing the input type restarts the IME, so a repeated bind leaves an equal type alone.
     */
    private static void setInputType(EditText editText, int type) {
        if (editText.getInputType() != type) {
            editText.setInputType(type);
        }
    }

    /**
     * Replaces the filters of the given class (and keeps the others) with filter.
     */
    static void replaceFilter(EditText editText, Class<? extends InputFilter> type, InputFilter filter) {
        List<InputFilter> filters = new ArrayList<>();
        InputFilter[] current = editText.getFilters();
        if (current != null) {
            for (InputFilter f : current) {
                if (!type.isInstance(f)) {
                    filters.add(f);
                }
            }
        }
        filters.add(filter);
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Keeps the characters matching one regular-expression character class; spans of the kept
     * text survive.
     */
    static class CharsFilter implements InputFilter {
        private final String mAllowed;
        private final boolean mUpperCase;

        CharsFilter(String allowed, boolean upperCase) {
            mAllowed = allowed;
            mUpperCase = upperCase;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean changed = false;
            StringBuilder kept = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (String.valueOf(c).matches(mAllowed)) {
                    char out = mUpperCase ? Character.toUpperCase(c) : c;
                    changed |= out != c;
                    kept.append(out);
                } else {
                    changed = true;
                }
            }
            if (!changed) {
                // null keeps the source as it is, composing spans included.
                return null;
            }
            if (source instanceof Spanned && kept.length() == end - start) {
                // Only case changed: keep the spans (an IME's composing region) on the new text.
                SpannableStringBuilder out = new SpannableStringBuilder(kept);
                TextUtils.copySpansFrom((Spanned) source, start, end, null, out, 0);
                return out;
            }
            return kept.toString();
        }
    }
}
