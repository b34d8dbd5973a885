/*
 * EditText that logs every key seen before the input method. When the back key is released, it
 * lets the base class handle it but then reports the key as not consumed, so the event continues
 * through normal key dispatch. It also stores an OnKeyBoardHideListener supplied by the caller.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.apkfuns.logutils.LogUtils;

public class TextEditTextView extends EditText {
    //自定义一个回调interface 接口
    OnKeyBoardHideListener onKeyBoardHideListener;

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        LogUtils.e("keyCode111"+keyCode);
        LogUtils.e("event.getAction()111"+event.getAction());
        //返回键抬起时，交给父类处理后返回false
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode, event);
            // Returning false whatever super returned keeps the back release flowing on to the
            // rest of dispatch.
            return false;

        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener) {
        this.onKeyBoardHideListener = onKeyBoardHideListener;
    }

    public interface OnKeyBoardHideListener {
        void onKeyHide(int keyCode, KeyEvent event);
    }
}
