/*
 * Shows the characters typed into an EditText one per box across eight TextViews, moves the caret
 * when a box is tapped, and attaches a KingKeyboard for input. The constructor does all the
 * wiring: box taps feed caret positions to the edit text, and every text change redraws the boxes.
 * The two protected hooks run last, after the listeners and keyboard are in place. The static
 * isPlateNo check works on any CharSequence and uses none of this state.
 */
package easier.view.plate.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.king.keyboard.KingKeyboard;

import java.util.ArrayList;
import java.util.List;

public class PlateViewManager {

    public PlateViewManager(final Activity activity, View face, final ViewGroup layoutRoot) {

        final EditText editText = face.findViewById(R.id.actualEdit);

        TextView t0 = face.findViewById(R.id.text00);
        TextView t1 = face.findViewById(R.id.text01);
        TextView t2 = face.findViewById(R.id.text02);
        TextView t3 = face.findViewById(R.id.text03);
        TextView t4 = face.findViewById(R.id.text04);
        TextView t5 = face.findViewById(R.id.text05);
        TextView t6 = face.findViewById(R.id.text06);
        TextView t7 = face.findViewById(R.id.text07);

        // Swapped with t7 in afterTextChanged: it is visible while the text has at most 7
        // characters and hidden once there are more.
        final View xny = face.findViewById(R.id.xny);

        // Order matters: list index i is the box that shows character i of the text, and
        // afterTextChanged addresses boxes by this index.
        final ArrayList<TextView> list = new ArrayList<>();
        list.add(t0);
        list.add(t1);
        list.add(t2);
        list.add(t3);
        list.add(t4);
        list.add(t5);
        list.add(t6);
        list.add(t7);

        for (int i = 0, listSize = list.size(); i < listSize; i++) {
            // j is the caret offset just after box i's character, so tapping box 0 asks for offset
            // 1.
            final int j = i + 1;
            list.get(i).setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View touchView, MotionEvent event) {
                    Editable e = editText.getText();
                    int end = e.length();
                    // With empty text there is no offset to move to, so the tap is ignored.
                    if (end <= 0) return false;
                    end = end - 1;
                    // Moves the caret only for boxes before the last character. With 7 characters,
                    // end is 6, so tapping box 2 sets the caret to 3, tapping box 5 (j = 6) sets it
                    // to 6, while tapping box 6 does nothing.
                    if (j <= end) {
                        // The caret move runs 100 ms later instead of inside this touch callback.
                        touchView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                editText.setSelection(j);
                            }
                        }, 100);
                    }
                    // Returning false leaves the touch unconsumed, so the box's normal touch
                    // handling still runs.
                    return false;
                }
            });
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All boxes are cleared first so characters removed by a deletion don't stay on
                // screen.
                for (TextView t : list) {
                    t.setText("");
                }
                for (int i = 0; i < s.length(); i++) {
                    // Indexes 0 to 7 fill the eight boxes; any characters past the eighth are not
                    // shown.
                    if (i <= 7) {
                        char letter = s.charAt(i);
                        list.get(i).setText(String.valueOf(letter));
                    } else {
                        break;
                    }
                }
                // Example: 7 characters fill boxes 0 to 6 and keep xny shown; an eighth character
                // hides xny and shows t7 holding that character.
                if (s.length() > 7) {
                    xny.setVisibility(View.INVISIBLE);
                    t7.setVisibility(View.VISIBLE);
                } else {
                    xny.setVisibility(View.VISIBLE);
                    t7.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The cast requires face to be a ViewGroup, or this line throws ClassCastException.
        KingKeyboard kingKeyboard = new KingKeyboard(activity, (ViewGroup) face, layoutRoot);
        kingKeyboard.register(editText, 1025);

        configEditText(editText);

        configTextView(list);

    }

    protected void configEditText(EditText editText) {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so the edit text gets no copy and paste toolbar.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Empty hook for subclasses, called with the eight boxes in list order.
     */
    protected void configTextView(List<TextView> textViews) {

    }

    /**
     * 判断车牌号字符串的合规性
     *
     * @param cs 输入
     * @return true 合规
     */
    public static boolean isPlateNo(CharSequence cs) {
        if (cs != null && !cs.equals("")) {
            String[] PROVINCES = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫",
                    "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "农", "台", "中", "武",
                    "WJ", "亥", "戌", "酉", "申", "未", "午", "巳", "辰", "卯", "寅", "丑", "子", "葵", "壬", "辛", "庚", "己", "戊",
                    "丁", "丙", "乙", "甲", "河北", "山西", "北京", "北", "南", "兰", "沈", "济", "成", "广", "海", "空", "军", "京V", "使"};
            // The checks run in order and the first match returns true.
            if (cs.equals("新车")) {
                return true;
            }
            // Accepted when all 7 characters are ASCII letters or digits. "AB12345" passes here,
            // but "粤B12345" fails because its first character is not ASCII.
            if (cs.length() == 7) {
                int num = 0;
                for (int i = 0; i < cs.length(); i++) {
                    if (("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz").indexOf(cs.charAt(i)) != -1) {
                        num++;
                    }
                }
                if (num == 7) {
                    return true;
                }
            }
            // Otherwise the first character or the first two characters must equal a PROVINCES
            // entry, and the length must be at most 8. "粤B12345" matches "粤" and passes, and
            // "WJ12345" matches the two-character entry "WJ". A 9-character input fails even with
            // a matching prefix.
            if (cs.length() > 1) {
                String p = cs.subSequence(0, 1).toString();
                String p1 = cs.subSequence(0, 2).toString();
                for (int i = 0; i < PROVINCES.length; i++) {
                    String aPROVINCES = PROVINCES[i];
                    if (aPROVINCES.equals(p)) {
                        if (cs.length() <= 8) {
                            return true;
                        }
                    }
                    if (aPROVINCES.equals(p1)) {
                        if (cs.length() <= 8) {
                            return true;
                        }
                    }
                }
            }

            return false;

        }
        return false;
    }

}
