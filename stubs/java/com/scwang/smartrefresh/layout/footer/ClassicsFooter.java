// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A one-line text footer: "正在加载..." while loading, "没有更多数据了" once there is no more data.
 * It has no arrow or progress drawable and no finish animation, so setDrawableSize and
 * setFinishDuration only keep the chain going.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        setNoMoreData(false);
    }

    /** No drawable is shown; the size is ignored. */
    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }

    public ClassicsFooter setAccentColor(int color) {
        setTextColor(color);
        return this;
    }

    /** There is no finish animation; the duration is ignored. */
    public ClassicsFooter setFinishDuration(int delay) {
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : "正在加载...");
        return noMoreData;
    }
}
