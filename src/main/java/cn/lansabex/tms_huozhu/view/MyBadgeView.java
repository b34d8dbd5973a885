package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The red badge of a tab (MyJTabView): a count or short text in white on a red pill, or a small
 * red dot for empty text. It starts hidden; show and hide switch it.
 */
public class MyBadgeView extends AppCompatTextView {

    private static final int BADGE_COLOR = Color.parseColor("#F04134");

    private final int mDotSize;
    private final int mTextHeight;
    private final int mPaddingH;

    public MyBadgeView(Context context) {
        this(context, null);
    }

    public MyBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotSize = dp(8);
        mTextHeight = dp(16);
        mPaddingH = dp(4);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(BADGE_COLOR);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setMaxLines(1);
        setVisibility(GONE);
    }

    /**
     * Shows text on the badge (sizes are set through the layout params once it has a parent); null or empty text shows a plain dot.
     */
    public void show(String text) {
        boolean dot = TextUtils.isEmpty(text);
        setText(dot ? "" : text);
        setPadding(dot ? 0 : mPaddingH, 0, dot ? 0 : mPaddingH, 0);
        setMinWidth(dot ? mDotSize : mTextHeight);
        setMinimumWidth(dot ? mDotSize : mTextHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = dot ? mDotSize : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = dot ? mDotSize : mTextHeight;
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
