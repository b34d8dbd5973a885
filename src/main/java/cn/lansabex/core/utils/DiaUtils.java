/*
 * Builds the app's modal dialogs. Each method inflates a layout, creates a non-cancelable
 * AlertDialog, fills in texts and click listeners, calls show(), and only then sizes the window:
 * the width is the screen width minus a dp margin, the height wraps the content, and the
 * background is transparent so the layout's own shape shows. Button presses are reported through
 * the CallBack, CallBackValue and CallBackTips interfaces. showAddDriverDialog also checks a phone
 * number and posts it with OkGo, showing the activity's progress while the request runs.
 * showEditDriverPriceDialog returns an edited amount capped at 999999 with two decimals.
 */
package cn.lansabex.core.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.utils.EditUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.math.BigDecimal;
import java.util.List;

public class DiaUtils {
    /*
        自定义弹窗提示
    */
    public static void showTips(Context context, String title, List<String> list, String btnText, final CallBackTips callBackTips) {
        View dialogView = View.inflate(context, R.layout.one_button_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final Dialog tipDia = builder.create();

        TextView mTitle = dialogView.findViewById(R.id.title);
        if (!StringUtils.isEmpty(title)) mTitle.setText(title);


        RecyclerView rvContent = dialogView.findViewById(R.id.rvContent);

        rvContent.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_list_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // convert is called for an item of list, so numbering is 1-based: position 0 shows
                // "1.", position 1 shows "2.".
                if (list.size() > 0) {
                    helper.setGone(R.id.preNUM, false);
                    helper.setText(R.id.preNUM, helper.getAdapterPosition() + 1 + ".");
                } else {
                    helper.setGone(R.id.preNUM, true);
                }
                helper.setText(R.id.tvContent, item);
            }
        });

        final TextView tvClose = dialogView.findViewById(R.id.tvClose);
        if (!StringUtils.isEmpty(btnText)) tvClose.setText(btnText);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDia.dismiss();
                callBackTips.ok();
            }
        });

        tipDia.show();
        // Window attributes are changed only after show(). For example, on a 1080 px wide screen
        // where dip2px(context, 100) gives 300 px, the dialog is 780 px wide.
        WindowManager.LayoutParams params = tipDia.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 100);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tipDia.getWindow().setAttributes(params);
        tipDia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * A two-button dialog with a message. The cancel button calls callBack.cancel(), the confirm
     * button calls callBack.ok(), and the close view only dismisses, so neither callback runs.
     */
    public static void showDia(Context context, String title, String hint, String leftBtnText, String rightBtnText, final CallBack callBack) {
        View dialogView = View.inflate(context, R.layout.add_info_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final Dialog tipDia = builder.create();
        final TextView band_name = (TextView) dialogView.findViewById(R.id.bumen_name);
        if (!StringUtils.isEmpty(hint)) band_name.setText(hint);
        TextView mTitle = dialogView.findViewById(R.id.title);
        TextView bumen_close = dialogView.findViewById(R.id.bumen_cancel);
        TextView bumen_ok = dialogView.findViewById(R.id.bumen_ok);
        if (!StringUtils.isEmpty(title)) mTitle.setText(title);
        if (!StringUtils.isEmpty(rightBtnText)) bumen_ok.setText(rightBtnText);
        if (!StringUtils.isEmpty(leftBtnText)) bumen_close.setText(leftBtnText);
        dialogView.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the dialog still showing.
                callBack.cancel();
                tipDia.dismiss();
            }

        });
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDia.dismiss();
            }
        });
        dialogView.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.ok();
                tipDia.dismiss();
            }
        });
        tipDia.show();
        WindowManager.LayoutParams params = tipDia.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A negative vertical margin is a fraction of the screen height and moves the dialog away
        // from its default position by 7% of that height.
        params.verticalMargin = (float) -0.07;
        tipDia.getWindow().setAttributes(params);
        tipDia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same layout and button behaviour as showDia. hint must have at least two elements: hint[0]
     * is the centred main text, and hint[1] is a second line shown only when it is non-empty. The
     * confirm text comes before the cancel text here, the reverse of showDia's parameter order.
     */
    public static void showDiaWithInfo(Context context, String title, String[] hint, String rightBtnText, String leftBtnText, final CallBack callBack) {
        View dialogView = View.inflate(context, R.layout.add_info_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final Dialog tipDia = builder.create();
        final TextView band_name = (TextView) dialogView.findViewById(R.id.bumen_name);
        band_name.setGravity(Gravity.CENTER);
        if (!StringUtils.isEmpty(hint[0])) band_name.setText(hint[0]);
        TextView mTitle = dialogView.findViewById(R.id.title);
        TextView bumen_close = dialogView.findViewById(R.id.bumen_cancel);
        TextView bumen_ok = dialogView.findViewById(R.id.bumen_ok);

        TextView subName = dialogView.findViewById(R.id.sub_name);
        // The subtitle view is made visible only here, so an empty hint[1] leaves the layout's
        // default visibility.
        if (!StringUtils.isEmpty(hint[1])) {
            subName.setVisibility(View.VISIBLE);
            subName.setText(hint[1]);
        }

        if (!StringUtils.isEmpty(title)) mTitle.setText(title);
        if (!StringUtils.isEmpty(rightBtnText)) bumen_ok.setText(rightBtnText);
        if (!StringUtils.isEmpty(leftBtnText)) bumen_close.setText(leftBtnText);
        dialogView.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.cancel();
                tipDia.dismiss();
            }

        });
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDia.dismiss();
            }
        });
        dialogView.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.ok();
                tipDia.dismiss();
            }
        });
        tipDia.show();
        WindowManager.LayoutParams params = tipDia.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.verticalMargin = (float) -0.07;
        tipDia.getWindow().setAttributes(params);
        tipDia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * A one-button notice with three title lines and a numbered list. All three titles are set
     * even when null or empty. The button is fixed to "确定" in blue and only dismisses; there is no
     * callback.
     */
    public static void showDiaUnDone(Context context, String title, String title2, String title3, List<String> list) {
        View dialogView = View.inflate(context, R.layout.one_button_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final Dialog tipDia = builder.create();
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        final TextView tvTitle2 = (TextView) dialogView.findViewById(R.id.title2);
        final TextView tvTitle3 = (TextView) dialogView.findViewById(R.id.title3);

        tvTitle2.setVisibility(View.VISIBLE);
        tvTitle3.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvTitle2.setText(title2);
        tvTitle3.setText(title3);


        final TextView tvClose = dialogView.findViewById(R.id.tvClose);
        tvClose.setText("确定");
        tvClose.setTextColor(Color.parseColor("#4588FF"));
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDia.dismiss();
            }
        });

        RecyclerView rvContent = dialogView.findViewById(R.id.rvContent);

        rvContent.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_list_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setGone(R.id.preNUM, false);
                // Numbers use "、" after the position, so position 0 shows "1、".
                helper.setText(R.id.preNUM, helper.getAdapterPosition() + 1 + "、");
                helper.setText(R.id.tvContent, item);
            }
        });
        // More than six items caps the list at six rows of 24 dp. For 10 items, the height is 6 ×
        // dip2px(24), and the rest scroll. Six or fewer keep the layout's own height.
        if (list.size() > 6) {
            rvContent.getLayoutParams().height = ScreenUtils.dip2px(context, 24) * 6;
        }

        tipDia.show();
        WindowManager.LayoutParams params = tipDia.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 100);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tipDia.getWindow().setAttributes(params);
        tipDia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Asks for a phone number and posts it to add either a driver (isCarrier 0) or a consignor
     * (any other value). The dialog closes and callBack.ok() runs only when the request succeeds.
     * params belongs to the caller and is modified here.
     */
    public static void showAddDriverDialog(final BaseActivity context, final int isCarrier, final HttpParams params, final CallBackTips callBack) {
        View dialogView = View.inflate(context, R.layout.view_edit_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final Dialog tipDia = builder.create();
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        final EditText mEtInput = dialogView.findViewById(R.id.etInput);
        final TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        final TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);
        // The key listener accepts only digit characters.
        mEtInput.setKeyListener(DigitsKeyListener.getInstance("01234567890"));
        if (isCarrier == 0) { //司机
            tvTitle.setText("添加司机");
            mEtInput.setHint("请输入司机手机号");
        } else {
            tvTitle.setText("添加委托人");
            mEtInput.setHint("请输入委托人");
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDia.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from AntiShake.check means the tap is ignored, so rapid repeated
                // taps do not send more requests.
                if (AntiShake.check(v)) {
                    return;
                }
                // Empty input and input that fails StringUtils.isMobileNumber each show a toast
                // and return, so no request is made and the dialog stays open.
                if (StringUtils.isEmpty(mEtInput.getText().toString())) {
                    ToastUtils.showShort(context, "请输入手机号");
                    return;
                } else if (!StringUtils.isMobileNumber(mEtInput.getText().toString())) {
                    ToastUtils.showShort(context, "手机号格式错误");
                    return;
                }
                String url;
                if (isCarrier == 0) {
                    url = "https://app.shipper.example/api/V1_0_6_3/addDriver";
                } else {
                    url = "https://app.shipper.example/api/V1_0_6_3/addConsignor";
                }
                // The number is added to the caller's params under "mobile_list", so that object
                // carries it after this call.
                params.put("mobile_list", mEtInput.getText().toString());
                final BaseActivity activity = context;
                OkGo.post(url)
                        .params(params)
                        .execute(new AesCallBack<List<String>>(context, isCarrier == 0) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                // onProgressStart here is paired with onProgressEnd in onFinish,
                                // so progress is shown for the whole request.
                                activity.onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                // The success toast appears only for consignors.
                                if (isCarrier == 1) {
                                    ToastUtils.showShort(context, "添加委托人成功");
                                }
                                // Dismissal happens only on success, so after a failed request the
                                // dialog stays open for another try.
                                tipDia.dismiss();
                                callBack.ok();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                activity.onProgressEnd();
                            }
                        });
            }
        });

        tipDia.show();
        WindowManager.LayoutParams diaParams = tipDia.getWindow().getAttributes();
        diaParams.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 70);
        diaParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tipDia.getWindow().setAttributes(diaParams);
        tipDia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Edits a freight amount and returns it through callBack.ok(value) as the raw input text, for
     * example "12.5". price must be non-null because its length sets the cursor position.
     */
    public static void showEditDriverPriceDialog(final BaseActivity context, String price, final CallBackValue callBack) {
        View dialogView = View.inflate(context, R.layout.view_edit_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final Dialog tipDia = builder.create();
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        final EditText mEtInput = dialogView.findViewById(R.id.etInput);
        final TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        final TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);
        mEtInput.setText(price);
        // The cursor is placed after the existing text, so typing appends to it.
        mEtInput.setSelection(price.length());
        tvTitle.setText("修改应付司机运费");
        mEtInput.setHint("请输入司机运费");
        // Input is limited to digits and ".", so the text can still hold several dots; the parse
        // below handles text it cannot read.
        mEtInput.setKeyListener(DigitsKeyListener.getInstance("01234567890."));
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The decimals limit runs before the range check, so the value compared has at
                // most two decimal places as far as EditUtils enforces it.
                EditUtils.limitEditTextDecimals(s, mEtInput, 2);
                if (StringUtils.isEmpty(s.toString().trim())) {
                } else {
                    try {
                        BigDecimal compare = new BigDecimal(s.toString());
                        // Values above 999999 are replaced. For example, "1000000" becomes
                        // "999999" with the cursor at 6. The setText call runs this watcher again,
                        // but "999999" is not greater than the limit, so it stops there.
                        if (compare.compareTo(new BigDecimal("999999")) > 0) {
                            ToastUtils.showShort(context, "最大不能超过999999");
                            mEtInput.setText("999999");
                            mEtInput.setSelection(6);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDia.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v)) {
                    return;
                }
                // Only empty input is rejected; any non-empty text, including "." or "0", is
                // passed to the callback.
                if (StringUtils.isEmpty(mEtInput.getText().toString())) {
                    ToastUtils.showShort(context, "请输入运费");
                    return;
                }
                callBack.ok(mEtInput.getText().toString());
                tipDia.dismiss();
            }
        });

        tipDia.show();
        WindowManager.LayoutParams params = tipDia.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 70);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        tipDia.getWindow().setAttributes(params);
        tipDia.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Receives the two button results of showDia and showDiaWithInfo: cancel() for the left button
     * and ok() for the right one.
     */
    public interface CallBack {
        void cancel();

        void ok();
    }

    /**
     * Receives the confirmed input text of showEditDriverPriceDialog.
     */
    public interface CallBackValue {
        void ok(String value);
    }

    /**
     * Receives a single confirmation: the button press in showTips, or a successful request in
     * showAddDriverDialog.
     */
    public interface CallBackTips {
        void ok();
    }
}
