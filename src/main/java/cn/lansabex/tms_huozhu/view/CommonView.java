package cn.lansabex.tms_huozhu.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseView;
import cn.lansabex.tms_huozhu.model.CarTypeModel;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small static helpers shared by the fleet screens (vehicles, drivers, consignors): progress,
 * RecyclerView refreshes, input restrictions, date text, validation and status labels.
 */
public class CommonView {

    /**
     * Options for the licence and certificate thumbnails: cached in full, and scaled as the
     * ImageView's scaleType says.
     */
    public static final RequestOptions requestOptions00 = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /** Asset with the vehicle types of the licence standard: a JSON array of {id, name}. */
    private static final String CAR_TYPE_ASSET = "car_type.json";
    private static List<CarTypeModel> sCarTypes;

    private static final int COLOR_GRAY = Color.parseColor("#999999");
    private static final int COLOR_ORANGE = Color.parseColor("#FF7A1A");
    private static final int COLOR_GREEN = Color.parseColor("#19BE6B");
    private static final int COLOR_RED = Color.parseColor("#F04134");
    private static final int COLOR_BLUE = Color.parseColor("#1E6FD9");

    private CommonView() {
    }

    // ---------------------------------------------------------------- progress

    /** Shows the host's loading dialog; does nothing for a null or non-BaseView activity. */
    public static void progressStart(Activity activity) {
        if (activity instanceof BaseView) {
            ((BaseView) activity).onProgressStart();
        }
    }

    /** Hides the host's loading dialog; does nothing for a null or non-BaseView activity. */
    public static void progressEnd(Activity activity) {
        if (activity instanceof BaseView) {
            ((BaseView) activity).onProgressEnd();
        }
    }

    // ---------------------------------------------------------------- RecyclerView

    /**
     * Rebinds every row. Posted when the RecyclerView is in a layout pass (a bind or a scroll
     * callback), where a direct notify would throw. Nothing happens without an adapter.
     */
    public static void notifyChanged(final RecyclerView recyclerView) {
        runOnAdapter(recyclerView, new AdapterAction() {
            @Override
            public void run(RecyclerView.Adapter<?> adapter) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Rebinds the row at position (ignored when out of range). */
    public static void notifyChanged(final RecyclerView recyclerView, final int position) {
        runOnAdapter(recyclerView, new AdapterAction() {
            @Override
            public void run(RecyclerView.Adapter<?> adapter) {
                if (position >= 0 && position < adapter.getItemCount()) {
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Reports count rows added right after the row at position start: the new rows sit at
     * start + 1 to start + count. (CarDetailActivity appends 4 rows after its last base row, 14.)
     * If the adapter does not hold that many rows, the whole list is refreshed instead.
     */
    public static void notifyInserted(final RecyclerView recyclerView, final int start, final int count) {
        runOnAdapter(recyclerView, new AdapterAction() {
            @Override
            public void run(RecyclerView.Adapter<?> adapter) {
                int from = Math.max(0, start + 1);
                if (count > 0 && from + count <= adapter.getItemCount()) {
                    adapter.notifyItemRangeInserted(from, count);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reports count rows removed right after the row at position start (they sat at start + 1 to
     * start + count). With a count of 0 (no row was there) it reports nothing, so no row is bound
     * again.
     */
    public static void notifyRemoved(final RecyclerView recyclerView, final int start, final int count) {
        runOnAdapter(recyclerView, new AdapterAction() {
            @Override
            public void run(RecyclerView.Adapter<?> adapter) {
                if (count > 0) {
                    adapter.notifyItemRangeRemoved(Math.max(0, start + 1), count);
                }
            }
        });
    }

    private interface AdapterAction {
        void run(RecyclerView.Adapter<?> adapter);
    }

    private static void runOnAdapter(final RecyclerView recyclerView, final AdapterAction action) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        action.run(adapter);
                    }
                }
            });
        } else {
            action.run(recyclerView.getAdapter());
        }
    }

    /**
     * The placeholder row for an empty list (layout empty_view_with_btn, without its button), to
     * be put into an EmptyAdapter.
     */
    public static View buildEmpty(RecyclerView recyclerView) {
        View empty = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.empty_view_with_btn, recyclerView, false);
        View button = empty.findViewById(R.id.bt_empty_add);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        return empty;
    }

    /**
     * Replaces the list with the error placeholder (layout empty_view_with_net_error); a tap on it
     * calls retry.
     */
    public static void setNetError(RecyclerView recyclerView, Throwable e, View.OnClickListener retry) {
        if (recyclerView == null) {
            return;
        }
        View error = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.empty_view_with_net_error, recyclerView, false);
        error.setOnClickListener(retry);
        recyclerView.setAdapter(new EmptyAdapter(error));
    }

    // ---------------------------------------------------------------- views

    /** Enables or disables the group and everything inside it. */
    public static void setEnabled(ViewGroup group, boolean enabled) {
        if (group == null) {
            return;
        }
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /** Removes the compound drawables (start, top, end, bottom) of the TextView. */
    public static void clearDrawable(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setCompoundDrawablesRelative(null, null, null, null);
        textView.setCompoundDrawables(null, null, null, null);
    }

    /** Makes view as tall as the status bar (a spacer under a transparent status bar). */
    public static void setStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = ScreenUtils.getStatusHeight(view.getContext());
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Shows an authentication status: sets the text and its colour. status is either the code
     * (0 待完善, 1 审核中, 2 审核通过, 3 审核拒绝, 4 待激活) or a label from the server; unknown labels
     * are shown as they are, and an empty status as "--".
     */
    public static void applyAuthStatus(TextView textView, String status) {
        if (textView == null) {
            return;
        }
        String text;
        if (TextUtils.isEmpty(status)) {
            text = "--";
        } else {
            switch (status.trim()) {
                case "0":
                    text = "待完善";
                    break;
                case "1":
                    text = "审核中";
                    break;
                case "2":
                    text = "审核通过";
                    break;
                case "3":
                    text = "审核拒绝";
                    break;
                case "4":
                    text = "待激活";
                    break;
                default:
                    text = status;
                    break;
            }
        }
        int color;
        if (text.contains("通过") || text.contains("已认证")) {
            color = COLOR_GREEN;
        } else if (text.contains("审核中") || text.contains("认证中")) {
            color = COLOR_ORANGE;
        } else if (text.contains("拒绝") || text.contains("失败") || text.contains("驳回")) {
            color = COLOR_RED;
        } else if (text.contains("待激活")) {
            color = COLOR_BLUE;
        } else {
            color = COLOR_GRAY;
        }
        textView.setText(text);
        textView.setTextColor(color);
    }

    // ---------------------------------------------------------------- input

    /** Names: Chinese characters, Latin letters and "·" (see EditInputFactory). */
    public static void chineseInputFilter(EditText editText) {
        EditInputFactory.chineseInputFilter(editText);
    }

    /** Limits the field to max characters, keeping its other filters. */
    public static void setMaxLength(EditText editText, int max) {
        EditInputFactory.setMaxLength(editText, max);
    }

    /**
     * Issuing authorities and similar Chinese text: Chinese characters, Latin letters (typed by
     * pinyin IMEs while composing) and brackets.
     */
    public static void setInputChinese(EditText editText) {
        if (editText == null) {
            return;
        }
        EditInputFactory.replaceFilter(editText, EditInputFactory.CharsFilter.class,
                new EditInputFactory.CharsFilter("[\\u3400-\\u9fffa-zA-Z()（）]", false));
    }

    /**
     * Addresses: Chinese characters, letters, digits, spaces and the punctuation of addresses;
     * emoji and other symbols are dropped.
     */
    public static void setInputAddress(EditText editText) {
        if (editText == null) {
            return;
        }
        EditInputFactory.replaceFilter(editText, EditInputFactory.CharsFilter.class,
                new EditInputFactory.CharsFilter("[\\u3400-\\u9fffa-zA-Z0-9 \\-—_#()（）,，.。、/·:：;；]", false));
    }

    // ---------------------------------------------------------------- validation

    /**
     * Chinese personal names: 2 to 20 Chinese characters, parts of transcribed names joined by
     * "·" (e.g. 阿依古丽·买买提).
     */
    public static boolean testChinaName(String name) {
        if (name == null) {
            return false;
        }
        String n = name.trim();
        return n.length() >= 2 && n.length() <= 20
                && n.matches("[\\u3400-\\u9fff]+([·•][\\u3400-\\u9fff]+)*");
    }

    /**
     * Mainland identity card numbers: 18 characters (17 digits and a check digit or X, with a valid
     * birth date and check digit) or the old 15 digits (with a valid birth date).
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            return isValidDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checks[sum % 11] == id.charAt(17);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Whether the signed-in company is a parent company: the stored parent_id is "0", or nothing
     * is stored.
     */
    public static boolean isParentCompany(Context context) {
        if (context == null) {
            return true;
        }
        Object parentId = SharedPreferencesUtil.getData(context, "parent_id", "0");
        return "0".equals(String.valueOf(parentId));
    }

    // ---------------------------------------------------------------- text

    /** A mobile number with its middle hidden: 13812345678 gives 138****5678. */
    public static String getSafeMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        String m = mobile.trim();
        if (m.length() < 7) {
            return m;
        }
        int end = m.length() - 4;
        StringBuilder builder = new StringBuilder(m.substring(0, 3));
        for (int i = 3; i < end; i++) {
            builder.append('*');
        }
        return builder.append(m.substring(end)).toString();
    }

    /** Puts text on the clipboard as plain text. */
    public static void copyToClipBoard(Context context, String label, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    // ---------------------------------------------------------------- dates

    /** "yyyy-MM-dd", e.g. 2024-03-09; "" for null. */
    public static String getYearMonthDay(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * A time from the server as "yyyy-MM-dd HH:mm:ss". Accepts epoch seconds (or milliseconds, 13
     * digits) and date text such as "2024-03-09 08:05" or "2024/03/09"; anything else comes back
     * unchanged, null as "".
     */
    public static String getYearMonthDayHourMinuteSecond(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String t = time.trim();
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (t.matches("\\d{1,13}")) {
            long value = Long.parseLong(t);
            if (t.length() <= 10) {
                value *= 1000;
            }
            return out.format(new Date(value));
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm",
                "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};
        for (String pattern : patterns) {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.CHINA);
            in.setLenient(false);
            try {
                Date date = in.parse(t);
                if (date != null) {
                    return out.format(date);
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return t;
    }

    /**
     * Compares the dates (year, month, day; the time of day is ignored): negative when a is the
     * earlier day, 0 for the same day, positive when a is later. 0 when either is null.
     */
    public static int compare(Calendar a, Calendar b) {
        if (a == null || b == null) {
            return 0;
        }
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        for (int field : fields) {
            int diff = a.get(field) - b.get(field);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** The same as compare: by day, and 0 when either date is missing (no bound set yet). */
    public static int compareCalendar(Calendar a, Calendar b) {
        return compare(a, b);
    }

    // ---------------------------------------------------------------- assets

    /**
     * The vehicle types of the driving licence (id as sent for vehicle_type, name as printed on the
     * licence), read once from the asset car_type.json (a JSON array of {id, name}). The list is
     * shared: do not modify it.
     */
    public static synchronized List<CarTypeModel> assetsCarType(Context context) {
        if (sCarTypes == null) {
            try (InputStream in = context.getAssets().open(CAR_TYPE_ASSET);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                List<CarTypeModel> list = new Gson().fromJson(reader, new TypeToken<List<CarTypeModel>>() {
                }.getType());
                sCarTypes = Collections.unmodifiableList(list);
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }
        return sCarTypes;
    }
}
