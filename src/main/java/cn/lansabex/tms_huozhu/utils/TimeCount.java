/*
 * Counts down with a CountDownTimer and drives a resend-code TextView. Each tick disables the view
 * and shows the remaining whole seconds, and the finish re-enables it with resend text. As with
 * any CountDownTimer, nothing runs until start() is called.
 */
package cn.lansabex.tms_huozhu.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

/**
 * 验证码倒计时工具
 */

public class TimeCount extends CountDownTimer {
    private Context context;
    private TextView textView;
    private boolean isSend;

    public TimeCount(Context context,TextView textView, boolean isSend, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        this.textView = textView;
        this.isSend = isSend;
        this.context = context;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        textView.setEnabled(true);
        textView.setText("重发验证码");
        isSend = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        textView.setEnabled(false);
        // Integer division truncates, so 59400 ms left shows 59.
        long l = millisUntilFinished / 1000;
        textView.setText(l + "秒后可重发");
        Log.i("----", "onTick: ---->>" + l);
        isSend = true;
    }
}
