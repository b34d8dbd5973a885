/*
 * Shows a full-screen filter panel for a feedback list and turns the user's choices into request
 * parameters. The user picks a time kind, a date range and a mobile number. init inflates the
 * layout and wires every control. The complete button converts the chosen dates to second
 * timestamps and writes them, with the mobile text, into the key map, which getFilterParams and
 * hasFilter later read. The time-kind list opened by showTimePop shares timeModels and
 * currentTimeType with the panel, so its choice decides which key pair is filled, and show must
 * run first because that list is positioned against the stored anchor.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.utils.EditUtils;
import cn.lansabex.tms_huozhu.utils.UmengUtils;
import cn.lansabex.tms_huozhu.utils.Utils;
import cn.lansabex.tms_huozhu.view.TimePicker.TimePickerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterFeedBackView extends PopupWindow {
    Context context;
    FilterListener filterListener;
    /**
     * The entry whose key pair the complete button fills; it is always an element of timeModels
     * and starts as the first one.
     */
    KeyValue currentTimeType;
    /**
     * Kept so that a newly opened list can replace the old one and so that dismiss can close it
     * together with the panel.
     */
    PopupWindow timeTypePop;
    TextView tvFilterType;
    /**
     * When 1, the time-kind row is hidden and the creation-time keys are always filled, whatever
     * currentTimeType holds.
     */
    int type = 0;
    /**
     * Set by show and used by showTimePop as the drop-down anchor, so it is null until show has
     * run.
     */
    View anchor;

    /**
     * Filter values kept between confirms. Each confirm overwrites every key it knows, so the pair
     * for an unselected time kind holds empty strings rather than values from an earlier confirm.
     */
    Map<String, String> key = new HashMap<>();
    /**
     * Holds two entries with ids "0" and "1". The code keeps exactly one check flag set, and the
     * list popup uses that flag for its highlight.
     */
    List<KeyValue> timeModels = new ArrayList<>();

    public FilterFeedBackView(@NonNull Context context, int type) {
        super(context);
        this.type = type;
        this.context = context;
        timeModels.clear();
        timeModels.add(new KeyValue("0", "创建时间", true));
        timeModels.add(new KeyValue("1", "处理时间", false));
        currentTimeType = timeModels.get(0);
        init();
    }

    /**
     * Parses yyyy-MM-dd text in the default time zone and returns epoch seconds as a string,
     * dropping the milliseconds: 86400000 ms gives "86400". Text that does not parse, such as an
     * empty field, is logged and gives "", so an unset date reaches the params as an empty value.
     */
    public static String getTimeStamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
            return date.getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies every stored key, empty values included, into a fresh HttpParams; before the first
     * confirm the map is empty and so are the params.
     */
    public HttpParams getFilterParams() {
        HttpParams params = new HttpParams();
        for (Map.Entry<String, String> entry : key.entrySet()) {
            System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * Returns true as soon as any stored value is non-empty by StringUtils.isEmpty; an empty map,
     * or one where confirm wrote only empty strings, gives false.
     */
    public boolean hasFilter() {
        for (String s : key.values()) {
            System.out.println("value = " + s);
            if (!StringUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);//设置pop获得焦点属性
        setBackgroundDrawable(new ColorDrawable(0x00000000));//设置pop背景透明
        setOutsideTouchable(true);//设置点击pop外侧消失
        // Lets the soft keyboard appear for the mobile field and pans the window instead of
        // resizing it.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setAnimationStyle(R.style.pay_pop_style);
        View contentView = View.inflate(context, R.layout.view_filter_feed_back, null);
        setContentView(contentView);
        // Tapping the outer view closes the panel; through the overridden dismiss this also closes
        // the time-kind list.
        contentView.findViewById(R.id.viewOuter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvFilterType = contentView.findViewById(R.id.tvFilterType);
        contentView.findViewById(R.id.llFilterTimeType).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showTimePop();
            }
        });
        TextView start = contentView.findViewById(R.id.tvStartTime);
        TextView end = contentView.findViewById(R.id.tvEndTime);
        EditText etFeedBackMobile = contentView.findViewById(R.id.etFeedBackMobile);
        // EditUtils links the clear icon to the mobile field.
        EditUtils.injectClearAction(etFeedBackMobile, (ImageView) contentView.findViewById(R.id.ivClearMobile));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a start date clears the end date, so the end must be chosen again after
                // every change of start.
                TimePickerView timePickerView = new TimePickerView(context, (d, t) -> {
                    ((TextView) view).setText(d);
                    end.setText("");
                });
                timePickerView.showDialog();
                timePickerView.setType(3);
                timePickerView.setTitle("请选择开始时间");
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker opens only once a start date exists.
                if (start.getText().length() == 0) {
                    ToastUtils.showShort(getContext(), "请先选择开始时间");
                    return;
                }
                TimePickerView timePickerView = new TimePickerView(context, (d, t) -> {
                    ((TextView) view).setText(d);
                });
                timePickerView.showDialog();
                timePickerView.setType(3);
                timePickerView.setTitle("请选择结束时间");
            }
        });
        contentView.findViewById(R.id.tvFilterReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the first time kind and its check flag, so the list highlight and the
                // label agree, then empties the fields. The key map is left as last confirmed, so
                // getFilterParams still returns the old values until a new confirm.
                currentTimeType = timeModels.get(0);
                for (int i = 0; i < timeModels.size(); i++) {
                    timeModels.get(i).setCheck(false);
                }
                currentTimeType.setCheck(true);
                tvFilterType.setText(currentTimeType.getValue());

                etFeedBackMobile.setText("");
                start.setText("");
                end.setText("");
                filterListener.reset();
            }
        });
        contentView.findViewById(R.id.tvFilterComplete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Utils.closeInputMethod(context, getContentView());
                // A start without an end stops here with a toast. An end without a start cannot
                // come from the pickers, because changing the start clears the end.
                if (start.getText().length() != 0 && end.getText().length() == 0) {
                    ToastUtils.showShort(context, "请先选择结束时间");
                    return;
                }

                HashMap<String, String> UmengParams = new HashMap<>();
                // An empty date field becomes "", which hasFilter counts as no filter.
                String startTime = getTimeStamp(start.getText().toString());
                String endTime = getTimeStamp(end.getText().toString());
                // The creation pair is filled when the first kind is chosen or when type is 1. The
                // handle pair is blanked so that a value from an earlier confirm does not remain.
                if (currentTimeType.id.equals("0") || type == 1) {
                    key.put("created_at_start", startTime);
                    key.put("created_at_end", endTime);

                    key.put("handle_time_start", "");
                    key.put("handle_time_end", "");
                    UmengParams.put("Creationtimestart_time", start.getText().toString());
                    UmengParams.put("Creationtimeend_time", end.getText().toString());

                } else {
                    // For the handle-time kind, the creation pair is blanked and the handle pair
                    // gets the timestamps.
                    key.put("created_at_start", "");
                    key.put("created_at_end", "");

                    key.put("handle_time_start", startTime);
                    key.put("handle_time_end", endTime);
                    UmengParams.put("Startofprocessing_time", start.getText().toString());
                    UmengParams.put("Processingtimeend_time", end.getText().toString());
                }
                // The mobile text is stored as typed, or empty when the field is blank, and is
                // copied into the analytics parameters.
                key.put("mobile", etFeedBackMobile.getText().toString());
                UmengParams.put("Feedbackmobilephonenumber_no", key.get("mobile"));
                // The analytics event is sent on every confirm, whether or not a listener is set.
                UmengUtils.onEvent("Myfeedbackfilter_click", UmengParams);
                if (filterListener != null) {
                    filterListener.confirm(FilterFeedBackView.this);
                }
                dismiss();
            }
        });

        // For type 1 the title shows the creation-time label and the kind selector is hidden,
        // matching the type check in the complete handler.
        if (type == 1) {
            TextView textView = contentView.findViewById(R.id.filter_time_title);
            textView.setText("创建时间");
            contentView.findViewById(R.id.llFilterTimeType).setVisibility(View.GONE);
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Resets the full-screen size, records the anchor that showTimePop needs, and shows the panel
     * at the top of the anchor's window.
     */
    public void show(View anchor) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.anchor = anchor;
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    @Override
    public void dismiss() {
        // Closes the time-kind list first so it does not stay on screen after the panel is gone.
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        super.dismiss();
    }

    /**
     * Builds a new list popup on every open over the shared timeModels. Because the adapter holds
     * that same list, check flags set here carry over to later openings and to reset.
     */
    private void showTimePop() {
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        timeTypePop = new PopupWindow(getContext());
        // The width is the label's measured width plus 20dp, so the panel must already be laid
        // out.
        timeTypePop.setWidth(tvFilterType.getWidth() + ScreenUtils.dip2px(context, 20));
        timeTypePop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        timeTypePop.setFocusable(true);//设置pop获得焦点属性
        timeTypePop.setBackgroundDrawable(new ColorDrawable(0x00000000));//设置pop背景透明
        View contentView = View.inflate(getContext(), R.layout.pop_show_time_type, null);
        RecyclerView methodRecycler = contentView.findViewById(R.id.timeTypeRecycler);
        methodRecycler.setAdapter(new BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.item_time_type, timeModels) {

            @Override
            protected void convert(BaseViewHolder helper, KeyValue item) {
                TextView textView = helper.setText(R.id.title, item.getValue())
                        .getView(R.id.title);
                // The checked entry is drawn in the accent colour and every other entry in the
                // dark text colour.
                if (item.isCheck()) {
                    textView.setTextColor(Color.parseColor("#4F81EE"));
                } else {
                    textView.setTextColor(Color.parseColor("#000022"));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap clears every check flag, marks this row, and updates the label and
                        // currentTimeType, then closes the list. The new kind affects the keys
                        // only at the next confirm.
                        for (int i = 0; i < getData().size(); i++) {
                            getData().get(i).setCheck(false);
                        }
                        tvFilterType.setText(item.getValue());
                        item.setCheck(true);
                        currentTimeType = item;
                        timeTypePop.dismiss();
                    }
                });
            }

        });
        timeTypePop.setContentView(contentView);
        // The list is dropped from the anchor given to show. Its x offset is the label's left edge
        // plus 11dp, and its y offset is the bottom of the label's parent minus 10dp.
        timeTypePop.showAsDropDown(anchor, tvFilterType.getLeft() + ScreenUtils.dip2px(getContext(), 11), ((View) tvFilterType.getParent()).getBottom() + ScreenUtils.dip2px(context, -10));
    }

    /**
     * A time-kind entry: id selects the key pair in the complete handler, value is the label text,
     * and check marks the current entry in the list.
     */
    public static class KeyValue implements Serializable {
        String id;
        String value;
        boolean check = false;

        public KeyValue(String id, String value, boolean check) {
            this.id = id;
            this.value = value;
            this.check = check;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * reset is called after the reset button has cleared the fields. confirm is called after the
     * complete button has stored new values, and passes this view so the caller can read
     * getFilterParams.
     */
    public interface FilterListener {
        void reset();

        void confirm(FilterFeedBackView view);
    }

}
