/*
 * Lays out a pull-to-refresh header entirely in code, with no XML: a horizontal LinearLayout
 * centres a small spinner and a grey 14sp label, and getView hands SmartRefreshLayout this same
 * object to place.
 */
package cn.lansabex.tms_huozhu.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app-wide pull-to-refresh header (set as the default header in MyApplication): a small
 * spinner and "正在刷新..." centred in a 56dp strip. SmartRefreshLayout shows it while a refresh
 * runs and hides it afterwards.
 */
public class MyRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Passes null attrs so code-built and inflated headers go through one setup.
     */
    public MyRefreshHeader(Context context) {
        this(context, null);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A minimum rather than a fixed height, so a larger system font can still make the strip
        // taller.
        setMinimumHeight(dp(56));

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        addView(progress, progressParams);

        TextView title = new TextView(context);
        title.setText("正在刷新...");
        title.setTextColor(Color.parseColor("#666666"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Scales by screen density and truncates, e.g. 20dp at density 2.625 gives 52.5, so 52px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
