/*
 * A full-screen popup form that gathers customer-list filters and hands them to a FilterListener.
 * A type of 0 labels the fields for shippers and shows a settlement-method picker; any other type
 * labels them for consignees and hides that picker. The user picks a settlement method from a
 * small dropdown popup, picks start and end dates with TimePickerView, and types a name, mobile
 * number and address. The complete button checks the input, writes it into the shared key map,
 * logs an analytics event and calls confirm, after which the caller reads getFilterParams or
 * hasFilter. The dropdown places itself against the anchor stored by show, so show must run before
 * the user can open it.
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
import android.widget.PopupWindow;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterCustomerView extends PopupWindow {
    FilterListener filterListener;
    int type = 0; // 0 发货   1 收货
    /**
     * Only the complete button writes this map, using the keys check_mode, create_start_date,
     * create_end_date, name, mobile and address; reset leaves it untouched.
     */
    Map<String, String> key = new HashMap<>();

    TextView tvFilterType;
    PopupWindow timeTypePop;
    View mLlFilterSettleType;
    Context context;
    /**
     * Settlement-method options shown in the dropdown; the selection code keeps exactly one of
     * them checked.
     */
    List<KeyValue> timeModels = new ArrayList<>();
    /**
     * The checked option; its id becomes check_mode and its label goes to analytics.
     */
    KeyValue currentTimeType;

    public FilterCustomerView(Context context, int type) {
        super(context);
        this.type = type;
        this.context = context;
        timeModels.clear();
        // The "全部" option has an empty id, so choosing it sends an empty check_mode.
        timeModels.add(new KeyValue("", "全部", true));
        timeModels.add(new KeyValue("1", "现付", false));
        timeModels.add(new KeyValue("2", "到付", false));
        timeModels.add(new KeyValue("3", "回付", false));
        timeModels.add(new KeyValue("4", "月结", false));
        currentTimeType = timeModels.get(0);
        init();
    }

    /**
     * Parses the text in the default time zone and turns milliseconds into whole seconds; for
     * example "1970-01-02" in a UTC zone gives "86400". On a ParseException the result is an empty
     * string.
     */
    public static String getTimeStamp(String time_yyy_m_m_dd) {
        /**yyyy-MM-dd格式转时间戳（秒）*/
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        String times = "";
        try {
            times = sdr.parse(time_yyy_m_m_dd).getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * Builds a new HttpParams from every entry in key and prints each pair; before the first
     * completion the map is empty and so are the params.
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
     * Returns true at the first value that StringUtils.isEmpty rejects, so the order of the
     * HashMap does not matter; an empty map gives false.
     */
    public boolean hasFilter() {
        for (String v : key.values()) {
            System.out.println("value = " + v);
            if (!StringUtils.isEmpty(v)) {
                return true;
            }
        }
        return false;
    }

    private void init() {
        // The window fills the screen with a transparent background and can take focus, so the
        // text fields can open the keyboard, which pans the content rather than resizing it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setAnimationStyle(R.style.pay_pop_style);
        View v = View.inflate(context, R.layout.view_filter_customer, null);
        setContentView(v);

        // Tapping the area outside the form closes the whole filter, and the dropdown with it.
        v.findViewById(R.id.viewOuter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvFilterType = v.findViewById(R.id.tvFilterType);
        mLlFilterSettleType = v.findViewById(R.id.llFilterSettleType);
        mLlFilterSettleType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showTimePop();
            }
        });
        TextView start = v.findViewById(R.id.tvStartTime);
        TextView end = v.findViewById(R.id.tvEndTime);
        EditText etCustomerName = v.findViewById(R.id.etCustomerName);
        EditText etCustomerMobile = v.findViewById(R.id.etMobile);
        EditText etCustomerAddress = v.findViewById(R.id.etAddress);
        EditUtils.injectClearAction(etCustomerName, v.findViewById(R.id.ivClearName));
        EditUtils.injectClearAction(etCustomerMobile, v.findViewById(R.id.ivClearMobile));
        EditUtils.injectClearAction(etCustomerAddress, v.findViewById(R.id.ivClearAddress));

        // Choosing a new start date clears the end date, so an end date must be picked again after
        // each change of start.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                TimePickerView pickerView = new TimePickerView(context, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String time, long date) {
                        ((TextView) view).setText(time);
                        end.setText("");
                    }
                });
                pickerView.showDialog();
                pickerView.setType(3);
                pickerView.setTitle("请选择开始时间");
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // An end date can only be picked once a start date exists.
                if (start.getText().length() == 0) {
                    ToastUtils.showShort(getContext(), "请先选择开始时间");
                    return;
                }
                TimePickerView pickerView = new TimePickerView(context, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(String time, long date) {
                        ((TextView) view).setText(time);
                    }
                });
                pickerView.showDialog();
                pickerView.setType(3);
                pickerView.setTitle("请选择结束时间");
            }
        });
        TextView tvFilterReset = v.findViewById(R.id.tvFilterReset);
        // Reset rechecks only the first option, clears every field on screen and notifies the
        // listener without closing the popup.
        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTimeType = timeModels.get(0);
                for (int i = 0; i < timeModels.size(); i++) {
                    timeModels.get(i).setCheck(false);
                }
                currentTimeType.setCheck(true);
                tvFilterType.setText(currentTimeType.getValue());
                etCustomerName.setText("");
                etCustomerMobile.setText("");
                etCustomerAddress.setText("");
                start.setText("");
                end.setText("");
                filterListener.reset();
            }
        });
        TextView tvFilterComplete = v.findViewById(R.id.tvFilterComplete);
        tvFilterComplete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Utils.closeInputMethod(context, getContentView());
                // A start date without an end date is rejected; the end picker refuses to open
                // without a start, so an end date without a start does not arise.
                if (start.getText().length() != 0 && end.getText().length() == 0) {
                    ToastUtils.showShort(context, "请先选择结束时间");
                    return;
                }
                String startStr = start.getText().toString();
                String endStr = end.getText().toString();
                // The settlement and date entries are stored before the name check, so if that
                // check fails, key already holds the new mode and dates alongside the previous
                // name, mobile and address.
                key.put("check_mode", currentTimeType.id + "");
                key.put("create_start_date", startStr);
                key.put("create_end_date", endStr);

                if (!IndexAddressView.checkNameChinese(etCustomerName.getText().toString())) {
                    ToastUtils.showShort(context, "姓名格式不正确");
                    return;
                }
                key.put("name", etCustomerName.getText().toString());
                key.put("mobile", etCustomerMobile.getText().toString());
                key.put("address", etCustomerAddress.getText().toString());
                // Analytics payload, separate from the request filters; for a type other than 0 it
                // carries no settlement method.
                Map<String, String> mapKey = new HashMap<>();
                if (type == 0) {
                    mapKey.put("Shipper_name", key.get("name"));
                    mapKey.put("Shippermobilenumber_no", key.get("mobile"));
                    mapKey.put("ShippingAddress", key.get("address"));
                    // The analytics event records the option label, while the request uses the
                    // option id.
                    mapKey.put("Settlementmethod_status", currentTimeType.value);
                } else {
                    mapKey.put("Consignee_name", key.get("name"));
                    mapKey.put("Consigneemobilenumber_no", key.get("mobile"));
                    mapKey.put("Receivingaddress", key.get("address"));
                }
                mapKey.put("Creationtime_startTime", key.get("create_start_date"));
                mapKey.put("Creationtime_endTime", key.get("create_end_date"));
                UmengUtils.onEvent("Filteringcomplete_click", mapKey);
                // The listener is optional here, so without one the form just closes.
                if (filterListener != null)
                    filterListener.confirm(FilterCustomerView.this);
                dismiss();
            }
        });
        TextView customerNameTitle = v.findViewById(R.id.filter_customer_name_title);
        TextView customerMobileTitle = v.findViewById(R.id.filter_mobile_title);
        TextView customerAddressTitle = v.findViewById(R.id.filter_address_title);
        TextView settleTypeTitle = v.findViewById(R.id.filter_settle_type_title);
        View settleType = v.findViewById(R.id.llFilterSettleType);
        // Type 0 keeps the settlement row; any other type hides both its title and its row.
        if (type == 0) {
            customerNameTitle.setText("发货人姓名");
            customerMobileTitle.setText("发货人手机号");
            customerAddressTitle.setText("发货地址");
            etCustomerName.setHint("请输入发货人姓名");
            etCustomerMobile.setHint("请输入发货人手机号");
            etCustomerAddress.setHint("请输入发货地址");
        } else {
            settleTypeTitle.setVisibility(View.GONE);
            settleType.setVisibility(View.GONE);
            customerNameTitle.setText("收货人姓名");
            customerMobileTitle.setText("收货人手机号");
            customerAddressTitle.setText("收货地址");
            etCustomerName.setHint("请输入收货人姓名");
            etCustomerMobile.setHint("请输入收货人手机号");
            etCustomerAddress.setHint("请输入收货地址");
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public Context getContext() {
        return context;
    }

    View mAnchor;

    /**
     * Resets the full-screen size, keeps the anchor that the settlement dropdown positions
     * against, and shows the form at the top of the anchor's window.
     */
    public void show(View anchor) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mAnchor = anchor;
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    /**
     * Closes any open dropdown first and drops the anchor, so the dropdown cannot outlive the
     * form.
     */
    @Override
    public void dismiss() {
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        mAnchor = null;
        super.dismiss();
    }

    /**
     * Builds a new dropdown on each call after closing the previous one. Its width is the type
     * label's width plus 20dp. Its adapter binds the shared timeModels list, so the checked option
     * persists between openings and after a reset.
     */
    private void showTimePop() {
        if (timeTypePop != null) {
            timeTypePop.dismiss();
        }
        timeTypePop = new PopupWindow(getContext());
        timeTypePop.setWidth(tvFilterType.getWidth() + ScreenUtils.dip2px(context, 20));
        timeTypePop.setFocusable(true);
        timeTypePop.setBackgroundDrawable(new ColorDrawable(0));
        View view = View.inflate(getContext(), R.layout.pop_show_time_type, null);
        RecyclerView timeTypeRecycler = view.findViewById(R.id.timeTypeRecycler);
        timeTypeRecycler.setAdapter(new BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.item_time_type, timeModels) {
            @Override
            protected void convert(BaseViewHolder helper, KeyValue item) {
                helper.setText(R.id.title, item.value);
                // The checked option is drawn in blue; every other option is drawn in near-black.
                if (item.isCheck()) {
                    helper.setTextColor(R.id.title, Color.parseColor("#4F81EE"));
                } else {
                    helper.setTextColor(R.id.title, Color.parseColor("#000022"));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unchecks every option, then checks the tapped one, keeping a single
                        // selection that the label and currentTimeType both reflect.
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
        timeTypePop.setContentView(view);
        // The dropdown drops from the stored anchor, shifted right by the label's left edge plus
        // 11dp and down by the settlement row's bottom minus 10dp.
        timeTypePop.showAsDropDown(mAnchor, tvFilterType.getLeft() + ScreenUtils.dip2px(getContext(), 11), mLlFilterSettleType.getBottom() + ScreenUtils.dip2px(context, -10));
    }

    /**
     * reset is called from the reset button and confirm after a valid completion; confirm passes
     * this view so the receiver can read its params.
     */
    public interface FilterListener {
        void reset();

        void confirm(FilterCustomerView view);
    }

    /**
     * A settlement option: id is the code sent as check_mode, value is the label shown and logged,
     * and check marks the current selection.
     */
    public static class KeyValue implements Serializable {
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

        String id;
        String value;
        boolean check = false;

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
}
