/*
 * Binds form rows for an order screen, choosing one of six layouts per row from the model's item
 * type. convert first applies what all rows share (divider, required marker, title), then a switch
 * sets up that type's value, edit field or click target from the model and its option map. Edit
 * rows write every change back into the model through a TextWatcher kept in a view tag, so that
 * recycled views can drop it before the next bind. A row with key "handler_name" also gets a
 * watcher that strips disallowed characters.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.AddOrderItemModel;
import cn.lansabex.tms_huozhu.ui.main.trans_order.SplitTransOrderMutiGoodsActivity;
import cn.lansabex.tms_huozhu.utils.EditUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class MyBaseMultiItemQuickAdapter extends BaseMultiItemQuickAdapter<AddOrderItemModel, BaseViewHolder> {
    /**
     * Type numbers registered here are the ones the switch in convert handles; adding a type needs
     * both a layout entry and a case.
     */
    public MyBaseMultiItemQuickAdapter(List<AddOrderItemModel> data, boolean fromEdit) {
        super(data);
        this.fromEdit = fromEdit;
        addItemType(0, R.layout.type_title);
        addItemType(1, R.layout.type_edit);
        addItemType(2, R.layout.type_click);
        addItemType(3, R.layout.type_input_click);
        addItemType(4, R.layout.type_two_title);
        addItemType(5, R.layout.type_one_title);
    }

    /**
     * When false, the last row's divider is hidden.
     */
    public boolean showLastDivider = false;
    /**
     * Switches value colours to grey for read-only or disabled rows; it is fixed at construction.
     */
    public boolean fromEdit = false;

    public void setShowLastDivider(boolean show) {
        this.showLastDivider = show;
        // Rebinds every row, because only convert applies the divider rule.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AddOrderItemModel model) {
        // The divider stays INVISIBLE rather than GONE, so the last row keeps the same height.
        // Every one of the six layouts must contain sub_divider, sub_xing and sub_title.
        if (helper.getAdapterPosition() == getItemCount() - 1 && !showLastDivider) {
            helper.getView(R.id.sub_divider).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.sub_divider).setVisibility(View.VISIBLE);
        }

        // Required-field marker; INVISIBLE keeps titles aligned across rows.
        if (model.isHasXing()) {
            helper.getView(R.id.sub_xing).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.sub_xing).setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.sub_title, model.getTitle());
        // Raw option map. The keys read below are maxLines, inputType, maxLength, digit, maxValue,
        // text-color and color-size. It must be non-null for every row.
        final Map objectMap = model.getOthers();
        switch (model.getItemType()) {
            // Read-only value row; it is greyed when the adapter serves an edit screen.
            case 0:
                final TextView subValue = helper.getView(R.id.sub_value);
                subValue.setText(model.getContent());
                if (fromEdit) {
                    subValue.setTextColor(Color.parseColor("#999999"));
                } else {
                    subValue.setTextColor(Color.parseColor("#101010"));
                }
                break;
            case 3:
                // An enabled type-3 row forwards arrow clicks to the model's listener, which must
                // then be non-null. It continues into case 1 to configure its edit field.
                if (!model.isEnable()) {
                    helper.getView(R.id.sub_arrow).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.sub_arrow).setVisibility(View.VISIBLE);
                    helper.getView(R.id.sub_arrow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            model.getClickListener().onClick(view);
                        }
                    });
                }
                // falls through: this row also carries an input field
            case 1:
                // Reset on every bind because a recycled row keeps the previous row's colours.
                helper.setTextColor(R.id.sub_title, Color.parseColor("#010101"));

                if (model.getKey().equals("receipt_copies")) {
                    if (!model.isEnable()) {
                        helper.setTextColor(R.id.sub_title, Color.parseColor("#999999"));
                    }
                }


                final ImageView ivClear = helper.getView(R.id.ivClear);
                final EditText subEdit = helper.getView(R.id.sub_edit);
                // Drops focus carried over from the row this view last showed.
                subEdit.clearFocus();
                EditUtils.injectClearAction(subEdit, ivClear, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        LogUtils.e("onFocusChange " + subEdit.getText().toString() + " hasFocus?=" + hasFocus + "," + helper.getAdapterPosition());
                    }
                });
                // Disabled fields are greyed only on edit screens; on other screens they keep the
                // dark colour.
                if (fromEdit) {
                    if (model.isEnable()) {
                        subEdit.setTextColor(Color.parseColor("#101010"));
                    } else {
                        subEdit.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    subEdit.setTextColor(Color.parseColor("#101010"));
                }

                subEdit.setEnabled(model.isEnable());
                // A maxLines option allows multi-line input. Without it the field is forced to a
                // single line.
                if (objectMap.get("maxLines") != null) {
                    subEdit.setMaxLines((Integer) objectMap.get("maxLines"));
                    subEdit.setSingleLine(false);
                } else {
                    subEdit.setMaxLines(1);
                    subEdit.setSingleLine(true);

                }
                if (objectMap.get("inputType") != null) {
                    int inputType = (int) objectMap.get("inputType");
                    // Exact matches only. Decimal type accepts digits and '.', plain number
                    // accepts digits, and text only forces a single line.
                    if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                        subEdit.setSingleLine(true);
                        subEdit.setKeyListener(DigitsKeyListener.getInstance("01234567890."));
                    } else if (inputType == InputType.TYPE_CLASS_NUMBER) {
                        subEdit.setSingleLine(true);
                        subEdit.setKeyListener(DigitsKeyListener.getInstance("01234567890"));
                    } else if (inputType == InputType.TYPE_CLASS_TEXT) {
                        subEdit.setSingleLine(true);
                    }
                }
                if (objectMap.get("maxLength") != null) {
                    int max = (int) objectMap.get("maxLength");
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(max);
                    subEdit.setFilters(new InputFilter[]{filter});
                } else {
                    // Clears filters so a recycled field does not keep a length limit from an
                    // earlier row.
                    subEdit.setFilters(new InputFilter[]{});

                }
                // Removes the watchers that an earlier bind stored on this view, before setText.
                // Otherwise setText would fire them and write this content into another row's
                // model.
                if ((subEdit.getTag(R.id.TAG_) != null)) {
                    subEdit.removeTextChangedListener((TextWatcher) subEdit.getTag(R.id.TAG_));
                }
                if (subEdit.getTag(R.id.sub_edit) != null) {
                    subEdit.removeTextChangedListener((TextWatcher) subEdit.getTag(R.id.sub_edit));
                }

                // Set before the new watcher is attached, so binding does not trigger a model
                // update.
                subEdit.setText(model.getContent());

                TextWatcher digWatchter = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        // receipt_copies is limited with 0 decimals. A decimal input type uses the
                        // "digit" option, or 2 when it is absent.
                        if (model.getKey().equals("receipt_copies")) {
                            EditUtils.limitEditTextDecimals(s, subEdit, 0);
                        }

                        if (objectMap.get("inputType") != null) {
                            int inputType = (int) objectMap.get("inputType");
                            if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                                if (objectMap.get("digit") != null) {
                                    Integer digit = (Integer) objectMap.get("digit");
                                    EditUtils.limitEditTextDecimals(s, subEdit, digit);
                                } else {
                                    EditUtils.limitEditTextDecimals(s, subEdit, 2);
                                }
                            }
                        }
                        // Content and key_value are both kept equal to the field text.
                        model.setContent(subEdit.getText().toString());
                        model.setKey_value(subEdit.getText().toString());

                        // Caps the value. With maxValue 100, typing "150" shows a toast and
                        // replaces the text with "100". The clear and append re-enter this
                        // watcher, but "" is skipped and "100" is not above the cap, so the
                        // recursion stops.
                        if (objectMap.get("maxValue") != null) {
                            if (subEdit.getText().toString().trim().length() != 0) {
                                int max = (int) objectMap.get("maxValue");
                                if (Double.parseDouble(subEdit.getText().toString()) > max) {
                                    ToastUtils.showShort(getContext(), "最大不能超过" + max);
                                    subEdit.getText().clear();
                                    subEdit.getText().append(max + "");
                                }
                                model.setContent(subEdit.getText().toString());
                                model.setKey_value(subEdit.getText().toString());

                            }
                        }
                    }
                };

                subEdit.addTextChangedListener(digWatchter);
                // Stored under R.id.TAG_ so the next bind of this view can remove it.
                subEdit.setTag(R.id.TAG_, digWatchter);

                subEdit.setHint(model.getHint());

                // This second watcher is kept under the R.id.sub_edit tag for the same removal
                // step.
                if (model.getKey().equals("handler_name")) {
                    TextWatcher limitWatcher = new LimitInputTextWatcher(subEdit);
                    subEdit.addTextChangedListener(limitWatcher);
                    subEdit.setTag(R.id.sub_edit, limitWatcher);
                }
                break;
            // Tappable selector row whose value is shown as text.
            case 2:
                final TextView sub_value = helper.getView(R.id.sub_value);
                if (objectMap.get("maxLines") != null) {
                    sub_value.setMaxLines((Integer) objectMap.get("maxLines"));
                    sub_value.setSingleLine(false);
                } else {
                    sub_value.setMaxLines(1);
                    sub_value.setSingleLine(true);
                }

                // Colour precedence: an empty key_value is grey first, then an explicit
                // text-color, then enabled dark, otherwise grey.
                if (StringUtils.isEmpty(model.getKey_value())) {
                    sub_value.setTextColor(Color.parseColor("#999999"));
                } else if (objectMap.get("text-color") != null) {
                    sub_value.setTextColor(Color.parseColor(String.valueOf(objectMap.get("text-color"))));
                } else if (model.isEnable()) {
                    sub_value.setTextColor(Color.parseColor("#101010"));
                } else {
                    sub_value.setTextColor(Color.parseColor("#999999"));
                }

                // color-size hands the content and size to
                // SplitTransOrderMutiGoodsActivity.getSpannableString for a styled value.
                if (objectMap.get("color-size") != null) {
                    int size = (int) objectMap.get("color-size");
                    helper.setText(R.id.sub_value, SplitTransOrderMutiGoodsActivity.getSpannableString(model.getContent(), size));
                } else {
                    helper.setText(R.id.sub_value, model.getContent());
                }

                if (!model.isEnable()) {
                    helper.getView(R.id.sub_arrow).setVisibility(View.GONE);
                    // Clears the listener so a recycled row does not keep the previous row's click
                    // action.
                    helper.itemView.setOnClickListener(null);
                } else {
                    helper.getView(R.id.sub_arrow).setVisibility(View.VISIBLE);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            model.getClickListener().onClick(view);
                        }
                    });
                }
                break;
            // Two-title row with a fixed formula caption; the value colour follows the same
            // edit-screen rule as the edit fields.
            case 4:
                final TextView subValueTwo = helper.getView(R.id.sub_value);
                helper.setText(R.id.sub_service_charge, "(运费/(1-服务费率)-运费)");
                subValueTwo.setText(model.getContent());
                if (fromEdit) {
                    if (model.isEnable()) {
                        subValueTwo.setTextColor(Color.parseColor("#101010"));
                    } else {
                        subValueTwo.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    subValueTwo.setTextColor(Color.parseColor("#101010"));
                }
                break;
            // Title-only row; the shared part above is all it needs.
            case 5:
                break;
        }
    }


    /**
     * Strips every character that matches the regex, then trims the result.
     */
    private class LimitInputTextWatcher implements TextWatcher {
        private EditText et = null;
        private String DEFAULT_REGEX = "[^\u4E00-\u9FA5·]";
        private String regex;

        public LimitInputTextWatcher(EditText et) {
            this.et = et;
            regex = DEFAULT_REGEX;
        }

        /**
         * Takes a caller-supplied regex that marks the characters to remove.
         */
        public LimitInputTextWatcher(EditText et, String regex) {
            this.et = et;
            this.regex = regex;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString();
            String dest = clearLimitStr(regex, content);
            // Detaches itself around the replace so its own edit does not call it again. The
            // earlier digit watcher stays attached and passes the filtered text to the model; for
            // example, "张三a1" becomes "张三".
            et.removeTextChangedListener(this);
            editable.replace(0, editable.length(), dest.trim());
            et.addTextChangedListener(this);
        }
    }

    /**
     * 去除对应字符
     */
    private String clearLimitStr(String regex, String src) {
        // Removes every match of regex from src.
        return src.replaceAll(regex, "");
    }
}
