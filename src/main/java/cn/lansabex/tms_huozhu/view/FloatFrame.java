package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The floating add button of the fleet lists (id floating): the screens find it, set its click
 * listener and its visibility.
 */
public class FloatFrame extends FrameLayout {

    public FloatFrame(Context context) {
        this(context, null);
    }

    public FloatFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
