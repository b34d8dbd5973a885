/*
 * Static helpers for EditText input: one trims a typed number into a limited decimal form by
 * rewriting the field's text and cursor, one rounds a numeric string for display, and the
 * injectClearAction overloads bind a clear-button ImageView to an EditText. Each injectClearAction
 * wires three listeners that share the same two views. The focus listener and the TextWatcher's
 * afterTextChanged both show the button only while the field has focus and holds text, and the
 * button's click empties the field and refocuses it. Because clearing goes through setText,
 * afterTextChanged then sees length 0 and hides the button again.
 */
package cn.lansabex.tms_huozhu.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.base.BaseActivity;

import java.math.BigDecimal;

public class EditUtils {
    /**
     * The checks run one after another against the text as first passed in, since temp and index
     * are not recomputed after a rewrite, and each rewrite also moves the cursor. Example with
     * decimalDigits 2: "12.345" has its dot at index 2 and 6 - 1 - 2 = 3 digits after it, so it is
     * cut to subSequence(0, 5), giving "12.34".
     */
    public static void limitEditTextDecimals(CharSequence s, EditText et, int decimalDigits) {
        try {
            String temp = s.toString();
            // 输入长度
            int index = s.length();
            // 如果输入数字中含有.，并且小数点后数字大于decimalDigits位停止输入
            if (temp.contains(".") && index - 1 - temp.indexOf(".") > decimalDigits) {
                s = s.subSequence(0, temp.indexOf(".") + decimalDigits + 1);
                et.setText(s);
                et.setSelection(s.length());
            }
            // 如果第1个字符是.点号自动变成0.
            if (temp.substring(0).equals(".")) {
                s = "0" + s;
                et.setText(s);
                et.setSelection(2);
            }
            // 如果第1个字符是0，第2个字符不是.点号时，只保留0
            if (temp.startsWith("0") && index > 1 && !temp.substring(1, 2).equals(".")) {
                et.setText(s.subSequence(0, 1));
                et.setSelection(1);
            }
            //当第一个输入.，第二个输入.时更改
            if (index - temp.replace(".", "").length() > 1) {
                et.setText(s.subSequence(0, index - 1));
                et.setSelection(et.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保留point位小数，去掉末尾的0
    public static String formatMoneyValue(String value, int point) {
        // Throws NumberFormatException for text that is not a decimal number. Example with point
        // 2: "12.345" rounds half-up to 12.35, while "100" becomes 100.00, strips to 1E+2, and
        // toPlainString prints "100".
        BigDecimal newValue = new BigDecimal(value);
        newValue = newValue.setScale(point, BigDecimal.ROUND_HALF_UP);
        return newValue.stripTrailingZeros().toPlainString();
    }

    public static void injectClearAction(final EditText editText, final ImageView button, boolean isNum) {
        button.setVisibility(View.GONE);
        // A view holds a single focus listener, so this replaces any focus listener set on the
        // field earlier; the overload that takes a listener runs the caller's listener as well.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && editText.getText().length() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                editText.setText("");
                editText.requestFocus();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The cast throws ClassCastException when the field's context is not a
                    // BaseActivity; that is caught and logged, so the focus request is just
                    // skipped.
                    if (StringUtils.isSoftShowing((BaseActivity) editText.getContext())) {
                        editText.requestFocus();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && editText.hasFocus()) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void injectClearAction(final EditText editText, final ImageView button) {
        injectClearAction(editText, button, false);
    }

    /**
     * Same wiring as the first overload, except that the caller's focus listener runs first on
     * every focus change and must be non-null, and the refocus test uses the activity's
     * keyBoardHeight being above 200 instead of StringUtils.isSoftShowing.
     */
    public static void injectClearAction(final EditText editText, final ImageView button, View.OnFocusChangeListener listener) {
        button.setVisibility(View.GONE);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                listener.onFocusChange(view, hasFocus);
                if (hasFocus && editText.getText().length() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                editText.setText("");
                editText.requestFocus();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (((BaseActivity) (editText.getContext())).keyBoardHeight > 200) {
                        editText.requestFocus();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && editText.hasFocus()) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        });
    }
}
