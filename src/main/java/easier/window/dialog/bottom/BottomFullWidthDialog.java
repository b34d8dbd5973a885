/*
 * Dialog that sizes its window after the layout is set: full screen width, a fraction of screen
 * height, and anchored to the bottom. The sizing happens only in setContentView(int), so content
 * set through the other setContentView overloads keeps the theme's default window size.
 */
package easier.window.dialog.bottom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import easier.window.factory.R;

/**
 * 定制的底部弹窗
 * <br/>
 * 宽度铺满屏幕<br/>
 * 显示在底部<br/>
 * 样式 {@link R.style#BottomFullWidthDialog}
 */
@SuppressLint("Registered")
public class BottomFullWidthDialog extends Dialog {


    private Context context;
    /**
     * Every constructor path overwrites this default with the caller's value.
     */
    private float heightPercentage = 0.3f;

    /**
     * Private, so every public construction uses the R.style.BottomFullWidthDialog theme.
     */
    private BottomFullWidthDialog(@NonNull Context context, float heightPercentage, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.heightPercentage = heightPercentage;
    }

    public BottomFullWidthDialog(@NonNull Context context, float heightPercentage) {
        this(context, heightPercentage, R.style.BottomFullWidthDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The window is resized only when the dialog has one; otherwise the layout is set with no
        // sizing.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            layoutParams.width = dm.widthPixels;
            //总高度乘以百分比  得到 高度   如果不大于0   那么赋值为 match_parent
            int height = (int) (dm.heightPixels * heightPercentage);

            // Example: 0.5 on a 2000 px tall screen gives 1000. A value of 0, or any fraction
            // small enough to round down to 0, falls back to MATCH_PARENT.
            layoutParams.height = (height > 0 ? height : WindowManager.LayoutParams.MATCH_PARENT);

            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

}
