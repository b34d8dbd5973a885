/*
 * Shows a full-screen filter panel for an order list and builds request parameters from it. The
 * user picks one of three time kinds, a date range, and order, customer and organization text.
 * init wires the controls. The complete button converts the dates to second timestamps and stores
 * them, with the three text fields, in the key map that getFilterParams and hasFilter read.
 * showTimePop opens a list over the shared timeModels that sets currentTimeType, and that value
 * decides which of the three key pairs the next confirm fills.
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

@Deprecated
public class FilterOrderView extends PopupWindow {
    Context context;
    FilterListener filterListener;
    /**
     * The entry whose int id chooses the key pair at confirm; it starts as the first entry of
     * timeModels.
     */
    KeyValue currentTimeType;
    /**
     * Kept so that a newly opened list replaces the old one and so that dismiss closes it along
     * with the panel.
     */
    PopupWindow timeTypePop;
    TextView tvFilterTime;

    int status = 10;
    /**
     * Values kept between confirms. Every confirm writes all six time keys and the three text
     * keys, so values from an unselected time kind never remain.
     */
    Map<String, String> key = new HashMap<>();
    /**
     * Holds three entries with ids 0, 1 and 2. The code keeps exactly one check flag set, and the
     * list uses it for its highlight.
     */
    List<KeyValue> timeModels = new ArrayList<>();

    public FilterOrderView(@NonNull Context context, int status) {
        super(context);
        this.status = status;
        this.context = context;
        timeModels.clear();
        timeModels.add(new KeyValue(0, "创建时间", true));
        timeModels.add(new KeyValue(1, "开单时间", false));
        timeModels.add(new KeyValue(2, "提货时间", false));
        currentTimeType = timeModels.get(0);
        init();
    }

    /**
     * Parses yyyy-MM-dd text in the default time zone into epoch seconds: a parse yielding
     * 172800000 ms returns "172800". An empty or unparseable field is logged and returns "".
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
     * Copies each stored entry, empty values included, into a new HttpParams. The result is empty
     * until the first confirm.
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
     * Returns true if any stored value is non-empty by StringUtils.isEmpty; after a confirm with
     * every field blank, all values are "" and it returns false.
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
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setAnimationStyle(R.style.pay_pop_style);
        View contentView = View.inflate(context, R.layout.view_filter_order, null);
        setContentView(contentView);
        // A tap on the area around the panel closes it, and with it the time-kind list.
        contentView.findViewById(R.id.viewOuter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvFilterTime = contentView.findViewById(R.id.tvFilterTime);
        contentView.findViewById(R.id.llFilterTime).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showTimePop();
            }
        });
        TextView start = contentView.findViewById(R.id.tvStartTime);
        TextView end = contentView.findViewById(R.id.tvEndTime);
        EditText etOrderId = contentView.findViewById(R.id.etOrderId);
        EditText etCustomerId = contentView.findViewById(R.id.etCustomerId);
        EditText etOrgan = contentView.findViewById(R.id.etOrgan);
        // Each clear icon is linked to its own text field through EditUtils.
        EditUtils.injectClearAction(etOrderId, (ImageView) contentView.findViewById(R.id.ivClearOrderId));
        EditUtils.injectClearAction(etCustomerId, (ImageView) contentView.findViewById(R.id.ivClearCustomerId));
        EditUtils.injectClearAction(etOrgan, (ImageView) contentView.findViewById(R.id.ivClearOrgan));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a start date clears the end, so the end is always picked after the
                // current start.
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
                // The end picker stays closed until a start date is set.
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
                // Resets the kind to the first entry and resets its flags so label and list agree,
                // then empties all fields. The key map is not cleared, so old params remain until
                // the next confirm.
                currentTimeType = timeModels.get(0);
                for (int i = 0; i < timeModels.size(); i++) {
                    timeModels.get(i).setCheck(false);
                }
                currentTimeType.setCheck(true);
                tvFilterTime.setText(currentTimeType.getValue());
                etCustomerId.setText("");
                etOrderId.setText("");
                etOrgan.setText("");

                start.setText("");
                end.setText("");
                filterListener.reset();
            }
        });
        contentView.findViewById(R.id.tvFilterComplete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Utils.closeInputMethod(context, getContentView());
                // A range with a start but no end is rejected with a toast. The other order cannot
                // occur, because a new start clears the end.
                if (start.getText().length() != 0 && end.getText().length() == 0) {
                    ToastUtils.showShort(context, "请先选择结束时间");
                    return;
                }
                // Blank dates turn into "" here, which later counts as no filter in hasFilter.
                String startTime = getTimeStamp(start.getText().toString());
                String endTime = getTimeStamp(end.getText().toString());

                HashMap<String, String> map = new HashMap<>();
                // The id decides which of the three pairs gets the timestamps. The other two pairs
                // are set to "" so that only one time range is ever sent.
                if (currentTimeType.id == 0) {
                    key.put("created_at_start", startTime);
                    key.put("created_at_end", endTime);
                    key.put("begin_time_start", "");
                    key.put("begin_time_end", "");
                    key.put("take_time_start", "");
                    key.put("take_time_end", "");
                    map.put("Creationtime_startTime", start.getText().toString());
                    map.put("Creationtime_endTime", end.getText().toString());

                } else if (currentTimeType.id == 1) {
                    // Id 1 fills only the begin pair.
                    key.put("created_at_start", "");
                    key.put("created_at_end", "");

                    key.put("begin_time_start", startTime);
                    key.put("begin_time_end", endTime);

                    key.put("take_time_start", "");
                    key.put("take_time_end", "");
                    map.put("Billingtime_startTime", start.getText().toString());
                    map.put("Billingtime_endTime", end.getText().toString());
                } else {
                    // Every id other than 0 and 1 fills the take pair; with the three entries
                    // built in the constructor, this is id 2.
                    key.put("created_at_start", "");
                    key.put("created_at_end", "");

                    key.put("begin_time_start", "");
                    key.put("begin_time_end", "");

                    key.put("take_time_start", startTime);
                    key.put("take_time_end", endTime);
                    map.put("Pickuptime_startTime", start.getText().toString());
                    map.put("Pickuptime_endTime", end.getText().toString());
                }
                // The text fields are stored as typed, possibly empty, and are copied into the
                // analytics parameters below.
                key.put("organization_name", etOrgan.getText().toString());
                key.put("customer_code", etCustomerId.getText().toString());
                key.put("order_code", etOrderId.getText().toString());


                map.put("ordernumber_no", key.get("order_code"));
                map.put("Customer_no", key.get("customer_code"));
                map.put("Organization_name", key.get("organization_name"));
                // Here the analytics event is sent only when a listener is set, together with
                // confirm, and the panel is dismissed in either case.
                if (filterListener != null) {
                    UmengUtils.onEvent("Orderfilteringcompleted_click", map);
                    filterListener.confirm(FilterOrderView.this);
                }
                dismiss();
            }
        });
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public Context getContext() {
        return context;
    }


    /**
     * The height is the screen height from ScreenUtils rather than MATCH_PARENT. The panel is
     * shown at the top of the anchor's window.
     */
    public void show(View anchor) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ScreenUtils.getScreenHeight(context));
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    @Override
    public void dismiss() {
        // The time-kind list is closed before the panel so it is not left showing alone.
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        super.dismiss();
    }

    /**
     * Each open replaces the previous list popup with a new one over the shared timeModels, so
     * check flags changed in it persist across openings and resets.
     */
    private void showTimePop() {
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        timeTypePop = new PopupWindow(getContext());
        // The width is the label's current width plus 20dp, so the label must already be laid out.
        timeTypePop.setWidth(tvFilterTime.getWidth() + ScreenUtils.dip2px(context, 20));
        timeTypePop.setFocusable(true);//设置pop获得焦点属性
        timeTypePop.setBackgroundDrawable(new ColorDrawable(0x00000000));//设置pop背景透明
        View contentView = View.inflate(getContext(), R.layout.pop_show_time_type, null);
        RecyclerView methodRecycler = contentView.findViewById(R.id.timeTypeRecycler);
        methodRecycler.setAdapter(new BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.item_time_type, timeModels) {

            @Override
            protected void convert(BaseViewHolder helper, KeyValue item) {
                TextView textView = helper.setText(R.id.title, item.getValue())
                        .getView(R.id.title);
                // The current entry is drawn in the accent colour and the others in dark text.
                if (item.isCheck()) {
                    textView.setTextColor(Color.parseColor("#4F81EE"));
                } else {
                    textView.setTextColor(Color.parseColor("#000022"));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row tap moves the single check flag to this entry, updates the label
                        // and currentTimeType, and closes the list; the keys change only at the
                        // next confirm.
                        for (int i = 0; i < getData().size(); i++) {
                            getData().get(i).setCheck(false);
                        }
                        tvFilterTime.setText(item.getValue());
                        item.setCheck(true);
                        currentTimeType = item;
                        timeTypePop.dismiss();
                    }
                });
            }

        });
        timeTypePop.setContentView(contentView);
        // Drops the list from the label itself, shifted 10dp left and 5dp up.
        timeTypePop.showAsDropDown(tvFilterTime, -ScreenUtils.dip2px(getContext(), 10), ScreenUtils.dip2px(context, -5));
    }

    /**
     * A time-kind entry: the int id is compared with 0 and 1 at confirm, value is the shown label,
     * and check marks the current choice.
     */
    public static class KeyValue implements Serializable {
        int id;
        String value;
        boolean check = false;

        public KeyValue(int id, String value, boolean check) {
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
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
     * reset follows the reset button's clearing of the fields. confirm follows a successful
     * complete and passes this view so the caller can read getFilterParams.
     */
    public interface FilterListener {
        void reset();

        void confirm(FilterOrderView view);
    }

}
