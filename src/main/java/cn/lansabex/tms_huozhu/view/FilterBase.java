/*
 * Shows a full-screen filter popup whose rows come from the subclass's getListModel and are drawn
 * by a multi-type adapter: free text (type 0), a date range with a choice of time field (type 1),
 * and single-choice options (type 2). Each row writes user input straight into its FilterModel, so
 * filterModels is the shared state. The reset button rebuilds that list, and the complete button
 * turns it into HttpParams through getFilterParams before calling the FilterListener. Keyboard
 * callbacks record the keyboard height and scroll the list so a focused text field stays visible.
 * setFilterListener must be called before reset or complete is tapped, because both call the
 * listener without a null check.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.utils.BottomDialogUtil.CheckItemModel;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class FilterBase extends PopupWindow implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Rows shown by adapter. The same list object is kept and refilled on reset, and binding code
     * and click handlers edit its entries in place.
     */
    List<FilterModel> filterModels = new ArrayList<>();
    FilterListener filterListener;
    RecyclerView recyclerBase;
    MyAdapter adapter;
    /**
     * View passed to show. showTimePop uses it as the drop-down anchor, so it is null until show
     * has run.
     */
    View anchor;
    /**
     * Last keyboard height reported by the soft-keyboard callbacks, 200 before any report.
     * adjustLocation compares the free space under a field with it.
     */
    int inputHeight = 200;
    /**
     * Passed to getListModel on build and on reset. The value 1 also makes date rows keep the
     * picker's date string rather than a seconds timestamp.
     */
    int initFilterOrderViewType;
    private PopupWindow timeTypePop;
    public Context context;
    public HttpParams filterParams;
    public int position;

    /**
     * Fields are assigned before init, which calls the abstract getListModel, so that call already
     * sees context, position and filterParams.
     */
    public FilterBase(Context context, int initFilterOrderViewType, int position, HttpParams filterParams) {
        super(context);
        this.filterParams = filterParams;
        this.position = position;
        this.initFilterOrderViewType = initFilterOrderViewType;
        this.context = context;
        init();
    }


    /**
     * Builds a fresh HttpParams from the current rows. Type 0 adds key=value when the text is
     * non-empty. Type 1 adds two keys named from the first checked time option with _start and
     * _end suffixes. Type 2 adds key=id of the checked option. For example, a checked option with
     * id createTime, start 1700000000 and end 1700086399 yields createTime_start=1700000000 and
     * createTime_end=1700086399.
     */
    private HttpParams getFilterParams() {
        HttpParams params = new HttpParams();
        for (int i = 0; i < filterModels.size(); i++) {
            FilterModel filterModel = filterModels.get(i);
            if (filterModel.getType() == 0) {
                if (!StringUtils.isEmpty(filterModel.getValue())) {
                    params.put(filterModel.getKey(), filterModel.getValue());
                }
            } else if (filterModel.getType() == 1) {
                // A start time alone adds nothing. Picking a new start clears the end in
                // showTimeChoose, so both keys appear only once a full range is chosen.
                if (!StringUtils.isEmpty(filterModel.getEndTime())) {
                    for (int j = 0; j < filterModel.getValues().size(); j++) {
                        CheckItemModel checkItemModel = filterModel.getValues().get(j);
                        if (checkItemModel.isChecked()) {
                            params.put(checkItemModel.getId() + "_start", filterModel.getStartTime());
                            params.put(checkItemModel.getId() + "_end", filterModel.getEndTime());
                            // Only the first checked option names the keys.
                            break;
                        }
                    }
                }
            } else if (filterModel.getType() == 2) {
                for (int j = 0; j < filterModel.getValues().size(); j++) {
                    CheckItemModel checkItemModel = filterModel.getValues().get(j);
                    if (checkItemModel.isChecked()) {
                        // There is no break, so each checked option is put under the same key. The
                        // option click handler keeps only one checked.
                        params.put(filterModel.getKey(), checkItemModel.getId());
                    }
                }
            }
        }
        LogUtils.e("PARAMS==" + new Gson().toJson(params));
        return params;
    }

    @Override
    public void update(View anchor, int xoff, int yoff) {
        super.update(anchor, xoff, yoff);
    }

    /**
     * Sets the popup up as focusable, with a transparent background and outside touch enabled, so
     * it can take keyboard input and close on an outside tap. It then inflates the layout, wires
     * the buttons and fills the list.
     */
    private void init() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // With ADJUST_PAN the keyboard pans the popup rather than resizing it. adjustLocation
        // scrolls fields that are still covered.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //设置显示隐藏动画
        setAnimationStyle(R.style.pay_pop_style);

        View view = View.inflate(context, R.layout.view_filter_base, null);
        setContentView(view);

        // Taps on the content background or the top area close the popup without applying
        // anything, and the listener is not called.
        view.findViewById(R.id.flContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tvFilterReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from AntiShake.check drops this tap.
                if (AntiShake.check(v)) {
                    return;
                }
                // Reset asks the subclass for rows with isReset true and sets a new adapter over
                // the refilled list, so every row is bound again from scratch. The popup stays
                // open; only the listener's reset is called.
                filterModels.clear();
                filterModels.addAll(getListModel(initFilterOrderViewType, true));
                adapter = new MyAdapter(filterModels);
                recyclerBase.setAdapter(adapter);
                filterListener.reset();
            }
        });

        view.findViewById(R.id.tvFilterComplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Params and the hasFilter flag are computed from filterModels before dismiss, so
                // the listener gets what the user left in the rows.
                filterListener.confirm(getFilterParams(), hasFilter());
                dismiss();
            }
        });

        // The first build uses isReset false, which is the only difference from the reset path.
        recyclerBase = view.findViewById(R.id.recyclerBase);
        filterModels.clear();
        filterModels.addAll(getListModel(initFilterOrderViewType, false));
        adapter = new MyAdapter(filterModels);
        recyclerBase.setAdapter(adapter);

    }

    /**
     * Stores the new keyboard height, then scrolls to the first row whose text field has focus.
     * Rows whose lookup or cast throws are skipped by the empty catch, and the loop moves on.
     */
    @Override
    public void keyBoardShow(int height) {
        inputHeight = height;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            try {
                EditText etValue = (EditText) adapter.getViewByPosition(i, R.id.etValue);
                if (etValue.hasFocus()) {
                    adjustLocation(etValue);
                    return;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * When the keyboard closes, the focused field's input method is closed and its focus cleared.
     * Losing focus also makes MyFocusChangeListener detach its TextWatcher and hide the clear
     * icon.
     */
    @Override
    public void keyBoardHide(int height) {
        inputHeight = height;
        if (getContentView().findFocus() != null) {
            Utils.closeInputMethod(context, getContentView().findFocus());
            getContentView().findFocus().clearFocus();
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Closes the time-type dropdown first so it does not stay on screen after the filter popup.
     */
    @Override
    public void dismiss() {
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        super.dismiss();
    }

    /**
     * Returns true at the first row that counts as filtered: non-empty text, a set end time, or a
     * choice row whose first option is unchecked. A choice row with its first option checked
     * counts as unfiltered. Example: rows [empty text, choice with first option checked, range
     * with end 1700000000] give false, false, then true.
     */
    public boolean hasFilter() {
        boolean hasFilter = false;
        for (FilterModel value : filterModels) {
            System.out.println("value = " + value);
            if (value.type == 0 && !StringUtils.isEmpty(value.getValue())) {
                hasFilter = true;
                break;
            } else if (value.type == 2) {
                if (value.getValues() != null) {
                    // Only index 0 is tested, so a choice row whose first option is unchecked
                    // counts as filtered even when no option is checked.
                    if (value.getValues().get(0).isChecked()) {
                        hasFilter = false;
                    } else {
                        hasFilter = true;
                        break;
                    }
                }
                //start end
            } else if (value.type == 1) {
                if (!StringUtils.isEmpty(value.getEndTime())) {
                    hasFilter = true;
                    break;
                }
            }
        }
        return hasFilter;
    }

    /**
     * Supplies the rows for the given view type. isReset is true when called from the reset button
     * and false when the popup is built. The returned entries are added to filterModels and edited
     * in place afterwards.
     */
    public abstract List<FilterModel> getListModel(int was, boolean isReset);

    /**
     * Shows a small dropdown of a date-range row's time options next to its label. Choosing an
     * option checks only that one, updates the label and refreshes the main list. Any earlier
     * dropdown is closed first, so timeTypePop holds just one.
     */
    private void showTimePop(final Context context, final TextView tvFilterTime, List<CheckItemModel> values) {
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        timeTypePop = new PopupWindow(context);
        // The dropdown is the label's width plus 20dp.
        timeTypePop.setWidth(tvFilterTime.getWidth() + ScreenUtils.dip2px(context, 20));
        final int[] pos = new int[2];
        // Estimated list height at 39dp per option, used only to decide whether the dropdown fits
        // below the label; the popup itself wraps its content. Three options give 117dp.
        final int height = values.size() * ScreenUtils.dip2px(context, 39);
        timeTypePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        timeTypePop.setFocusable(true);
        timeTypePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = View.inflate(context, R.layout.pop_show_time_type, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.timeTypeRecycler);
        recyclerView.setAdapter(new BaseQuickAdapter<CheckItemModel, BaseViewHolder>(R.layout.item_time_type, values) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final CheckItemModel checkItemModel) {
                baseViewHolder.setText(R.id.title, checkItemModel.getName());
                if (checkItemModel.isChecked()) {
                    baseViewHolder.setTextColor(R.id.title, Color.parseColor("#4F81EE"));
                } else {
                    baseViewHolder.setTextColor(R.id.title, Color.parseColor("#000022"));
                }
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single choice: all options are unchecked, then the tapped one is
                        // checked. The outer adapter is notified so the row rebinds and its label
                        // reads the new checked option.
                        for (int i = 0; i < getData().size(); i++) {
                            getData().get(i).setChecked(false);
                        }
                        tvFilterTime.setText(checkItemModel.getName());
                        checkItemModel.setChecked(true);
                        timeTypePop.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        timeTypePop.setContentView(contentView);
        // Positioning is posted so it runs after the label is laid out and has a screen position.
        tvFilterTime.post(new Runnable() {
            @Override
            public void run() {
                tvFilterTime.getLocationOnScreen(pos);
                LogUtils.e("POS==x=" + pos[0] + ",y=" + pos[1]);
                // If more than the estimated height remains between the label's y and 80dp above
                // the screen bottom, the dropdown opens at the label's y minus 72dp. Otherwise it
                // is raised by its height plus 50dp so it opens above the label. Both cases shift
                // it 11dp left of the label.
                if (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 80) - pos[1] > height) {
                    timeTypePop.showAsDropDown(anchor, pos[0] - ScreenUtils.dip2px(context, 11), pos[1] - ScreenUtils.dip2px(context, 72));
                } else {
                    timeTypePop.showAsDropDown(anchor, pos[0] - ScreenUtils.dip2px(context, 11), pos[1] - height - ScreenUtils.dip2px(context, 50));
                }
            }
        });

    }

    /**
     * Makes the popup as tall as the screen and shows it at the top of the anchor's window. The
     * anchor is kept for the time dropdown.
     */
    public void show(View anchor) {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.anchor = anchor;
        setHeight(ScreenUtils.getScreenHeight(context));
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    /**
     * Called from both onFocusChange and keyBoardShow; a true AntiShake.check result makes a call
     * do nothing. space is the distance from the field's top to 40dp above the screen bottom. If
     * space is less than inputHeight, the list scrolls by the overlap plus 60dp. Example at 3x
     * density: screen 2000px, field at y 1500, keyboard 800px gives space 380, so it scrolls by
     * 800 − 500 + 180 = 480px.
     */
    private void adjustLocation(EditText etValue) {
        if (AntiShake.check(etValue)) {
            return;
        }
        int[] ints = new int[2];
        etValue.getLocationInWindow(ints);
        int space = ScreenUtils.getScreenHeight(context) - ints[1] - ScreenUtils.dip2px(context, 40);
        if (space < inputHeight) {
            recyclerBase.smoothScrollBy(0, (inputHeight - (ScreenUtils.getScreenHeight(context) - ints[1])) + ScreenUtils.dip2px(context, 60));
        }
    }

    /**
     * Callbacks to the host. reset runs after the rows are restored. confirm runs on complete,
     * with the built params and whether any row counts as filtered.
     */
    public interface FilterListener {
        void reset();

        void confirm(HttpParams params, boolean hasFilter);
    }

    /**
     * One filter row. The constructor used sets type, which picks both the row layout and how the
     * row becomes request params. Rows come from getListModel, and the adapters write user input
     * back into these fields.
     */
    public static class FilterModel implements MultiItemEntity, Serializable {
        String key;
        String value;
        String title;
        String hint;
        int type;
        /**
         * Drawable for the row icon. The date-range constructor fixes it to the time icon.
         */
        int res;
        int inputType;
        List<CheckItemModel> values;
        /**
         * A value of 0 means convert applies no LengthFilter.
         */
        int maxLength;//可输入的最大长度

        //EditText
        public FilterModel(String key, String value, String title, String hint, int res) {
            this.key = key;
            this.value = value;
            this.title = title;
            this.hint = hint;
            this.res = res;
            this.type = 0;
        }

        //EditText With maxLeng
        public FilterModel(String key, String value, String title, String hint, int res, int maxLength) {
            this.key = key;
            this.maxLength = maxLength;
            this.value = value;
            this.title = title;
            this.hint = hint;
            this.res = res;
            this.type = 0;
        }

        /**
         * Builder-style setter that returns this so it can be chained after a constructor.
         */
        public FilterModel appendMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        //TIME
        String startTime, endTime;

        /**
         * Date-range row with key left null. values holds the time-field options, and the checked
         * one names the param keys. startTime and endTime hold either seconds strings or picker
         * date strings, depending on initFilterOrderViewType. An empty endTime means no range is
         * sent.
         */
        public FilterModel(String title, String startTime, String endTime, List<CheckItemModel> values) {
            this.title = title;
            this.startTime = startTime;
            this.res = R.drawable.ic_filter_time;
            this.endTime = endTime;
            this.values = values;
            this.type = 1;
        }

        //CHECK
        public FilterModel(String key, String title, List<CheckItemModel> values) {
            // Choice row: values holds the options, and the checked one's id is sent under key.
            this.key = key;
            this.title = title;
            this.values = values;
            this.type = 2;
        }

        public FilterModel appendInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }


        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }

        public List<CheckItemModel> getValues() {
            return values;
        }

        public void setValues(List<CheckItemModel> values) {
            this.values = values;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Returning type ties each row to the layout registered under that number in MyAdapter.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Opens a date picker for the start or end of a range row. With initFilterOrderViewType 1 the
     * picked date string is stored as it is. Otherwise the day becomes seconds at 00:00:00 for a
     * start or 23:59:59 for an end, so the range covers whole days. Picking a start clears the
     * end, which must then be picked again.
     */
    private void showTimeChoose(boolean isStart, final TextView tvStart, final
    TextView tvEnd, final FilterModel item) {
        TimePickerView timePickerView = new TimePickerView(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, long spec) {
                String time;
                if (initFilterOrderViewType == 1) {
                    time = date;
                } else {
                    Calendar startTime = Calendar.getInstance();
                    // spec is read as seconds, so it is multiplied by 1000, and the result is
                    // divided back to seconds. A start on some day gives that day's local
                    // midnight, and an end on the same day gives midnight plus 86399.
                    startTime.setTimeInMillis(spec * 1000);
                    startTime.set(Calendar.HOUR_OF_DAY, isStart ? 0 : 23);
                    startTime.set(Calendar.MINUTE, isStart ? 0 : 59);
                    startTime.set(Calendar.SECOND, isStart ? 0 : 59);
                    startTime.set(Calendar.MILLISECOND, 0);
                    time = startTime.getTime().getTime() / 1000 + "";

                }
                if (isStart) {
                    tvStart.setText(date);
                    item.setStartTime(time);
                    tvEnd.setText("");
                    item.setEndTime("");
                } else {
                    tvEnd.setText(date);
                    item.setEndTime(time);
                }
            }
        });
        timePickerView.showDialog();
        timePickerView.setType(3);
        timePickerView.setTitle("请选择时间");

        // Refreshes the main list right after opening the picker. The picked value itself goes
        // straight into the text views and the row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each FilterModel to the layout of its type, and every binding writes user input back
     * into that same FilterModel.
     */
    private class MyAdapter extends BaseMultiItemQuickAdapter<FilterModel, BaseViewHolder> {
        /**
         * One shared spacing decoration. It is removed before being added, so rebinding a choice
         * row does not stack it.
         */
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(4));

        public MyAdapter(List<FilterModel> data) {
            super(data);
            addItemType(0, R.layout.item_base_filter_0);
            addItemType(1, R.layout.item_base_filter_1);
            addItemType(2, R.layout.item_base_filter_2);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FilterModel item) {
            switch (item.type) {
                case 0:
                    TextView title = helper.getView(R.id.title);
                    ImageView res = helper.getView(R.id.res);
                    final ImageView clear = helper.getView(R.id.ivClear);
                    final EditText etValue = helper.getView(R.id.etValue);
                    title.setText(item.getTitle());
                    res.setImageResource(item.res);
                    etValue.setText(item.getValue());
                    etValue.setHint(item.getHint());
                    etValue.setSelection(etValue.length());
                    // Dropping focus here makes MyFocusChangeListener remove the watcher it
                    // attached, because watchers are added only while a field has focus.
                    etValue.clearFocus();
                    // A positive maxLength, such as 11, caps input at 11 characters.
                    if (item.maxLength != 0) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(item.maxLength)};
                        etValue.setFilters(filters);
                    }
                    TextWatcher watcher = null;
                    if (etValue.getTag(R.id.TAG_) != null) {
                        watcher = (TextWatcher) etValue.getTag(R.id.TAG_);
                    } else {
                        watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                try {
                                    // While the keyboard height recorded by the host activity is
                                    // over 200, text changes pull focus back to this field. A
                                    // context that is not a BaseActivity throws, and the error is
                                    // only printed.
                                    if (((BaseActivity) etValue.getContext()).keyBoardHeight > 200) {
                                        etValue.requestFocus();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The clear icon shows only for non-empty text in a focused field.
                                // Every change is copied into item.value, which getFilterParams
                                // and hasFilter read.
                                if (s.length() > 0 && etValue.hasFocus()) {
                                    clear.setVisibility(View.VISIBLE);
                                } else {
                                    clear.setVisibility(View.GONE);
                                }
                                item.setValue(s.toString());
                            }
                        };
                    }
                    // A field keeps one focus listener in its TAG_FOCUS tag. On rebind, that
                    // listener's watcher and position are replaced with this item's, so focus
                    // changes attach the right watcher.
                    MyFocusChangeListener focusChangeListener = null;
                    if (etValue.getTag(R.id.TAG_FOCUS) != null) {
                        focusChangeListener = (MyFocusChangeListener) etValue.getTag(R.id.TAG_FOCUS);
                        focusChangeListener.textWatcher = watcher;
                        focusChangeListener.position = helper.getAdapterPosition();
                    } else {
                        focusChangeListener = new MyFocusChangeListener(etValue, clear, watcher, helper.getAdapterPosition());
                    }
                    etValue.setOnFocusChangeListener(focusChangeListener);
                    etValue.setTag(R.id.TAG_FOCUS, focusChangeListener);
                    // Clear starts hidden. The focus listener and the watcher show it again when
                    // the field is focused and has text.
                    clear.setVisibility(View.GONE);
                    clear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clear is visible only while the field is focused, so its watcher is
                            // attached and emptying the text also empties item.value.
                            etValue.setText("");
                            etValue.requestFocus();
                        }
                    });
                    break;
                case 2:
                    TextView title2 = helper.getView(R.id.title);
                    RecyclerView subRecycler = helper.getView(R.id.subRecycler);
                    title2.setText(item.getTitle());
                    subRecycler.removeItemDecoration(itemDecoration);
                    subRecycler.addItemDecoration(itemDecoration);
                    // Options come straight from item.getValues(), so checking one here changes
                    // the list that getFilterParams and hasFilter read.
                    subRecycler.setAdapter(new BaseQuickAdapter<CheckItemModel, BaseViewHolder>(R.layout
                            .dialog_bottom_choose_item, item.getValues()) {
                        @Override
                        protected void convert(BaseViewHolder baseViewHolder, final CheckItemModel checkItemModel) {
                            TextView cityName = baseViewHolder.getView(R.id.cityName);
                            cityName.setText(checkItemModel.getName());
                            if (checkItemModel.isChecked()) {
                                cityName.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_checked);
                                cityName.setTextColor(getContext().getResources().getColor(R.color.white));
                            } else {
                                cityName.setTextColor(Color.parseColor("#4588FF"));
                                cityName.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_unchecked);
                            }
                            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Single choice: every option is unchecked before the tapped
                                    // one is checked, and only this inner list is redrawn.
                                    for (int i = 0; i < getData().size(); i++) {
                                        getData().get(i).setChecked(false);
                                    }
                                    checkItemModel.setChecked(true);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    break;
                case 1:
                    TextView title1 = helper.getView(R.id.title);
                    ImageView res1 = helper.getView(R.id.res);
                    title1.setText(item.getTitle());
                    res1.setImageResource(item.res);
                    final TextView start = helper.getView(R.id.tvStartTime);
                    final TextView end = helper.getView(R.id.tvEndTime);
                    // Type 1 shows the stored strings as they are. Other view types store seconds,
                    // which are shown as yyyy-MM-dd.
                    if (initFilterOrderViewType == 1) {
                        start.setText(item.getStartTime());
                        end.setText(item.getEndTime());
                    } else {
                        start.setText(StringUtils.getDateToString(item.getStartTime(), "yyyy-MM-dd"));
                        end.setText(StringUtils.getDateToString(item.getEndTime(), "yyyy-MM-dd"));
                    }
                    final TextView tvTimeTypeName = helper.getView(R.id.tvTimeTypeName);
                    // The label shows the name of the first checked time option.
                    for (int i = 0; i < item.getValues().size(); i++) {
                        if (item.getValues().get(i).isChecked()) {
                            tvTimeTypeName.setText(item.getValues().get(i).getName());
                            break;
                        }
                    }
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTimeChoose(true, start, end, item);
                        }
                    });
                    end.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An end can be picked only while the start text is non-empty.
                            // Otherwise a toast asks for the start first.
                            if (start.getText().length() == 0) {
                                ToastUtils.showShort(getContext(), "请先选择开始时间");
                            } else {
                                showTimeChoose(false, start, end, item);
                            }
                        }
                    });
                    helper.getView(R.id.llTime).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any focused text field loses focus and its keyboard before the
                            // dropdown opens.
                            if (getContentView().findFocus() != null) {
                                Utils.closeInputMethod(context, getContentView().findFocus());
                                getContentView().findFocus().clearFocus();
                            }
                            showTimePop(getContext(), tvTimeTypeName, item.values);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Attaches the field's TextWatcher only while the field has focus, so binding text into an
     * unfocused field does not write into any item. On focus it also calls adjustLocation, and it
     * toggles the clear icon on every change.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        EditText etValue;
        TextWatcher textWatcher;
        int position;
        ImageView clear;

        public MyFocusChangeListener(EditText etValue, ImageView clear, TextWatcher textWatcher, int position) {
            this.etValue = etValue;
            this.textWatcher = textWatcher;
            this.position = position;
            this.clear = clear;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                etValue.addTextChangedListener(textWatcher);
                adjustLocation(etValue);
            } else {
                etValue.removeTextChangedListener(textWatcher);
            }
            if (hasFocus && etValue.getText().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                clear.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Adds the same space on all four sides of each item, so neighbouring items end up twice that
     * space apart.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
