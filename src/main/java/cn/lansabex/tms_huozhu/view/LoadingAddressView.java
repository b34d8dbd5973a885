/*
 * Shows a start and an end address as two text labels. Each constructor inflates the layout into
 * the view itself, and setAddress writes both labels at once.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.tms_huozhu.R;

public class LoadingAddressView extends LinearLayout {

    TextView tvStart;
    TextView tvEnd;

    public LoadingAddressView(Context context) {
        super(context);
        init();
    }

    public LoadingAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadingAddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the children directly, so the findViewById
        // lookups below find them.
        inflate(getContext(), R.layout.view_loading_address, this);
        tvStart = findViewById(R.id.tvStart);
        tvEnd = findViewById(R.id.tvEnd);
    }

    public void setAddress(String start, String end) {
        tvStart.setText(start);
        tvEnd.setText(end);
    }

}
