/*
 * Bottom bar that inflates view_check_bottom into itself and exposes its check-all image, batch
 * buttons and count text. Every constructor runs initView, so the child fields are set before any
 * other method uses them. Tapping the check-all label forwards to the image's own click handler.
 * The batch buttons' model is stored in the saved instance state and restored from it. setCount
 * highlights the count's digits in red.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lansabex.tms_huozhu.R;

import com.apkfuns.logutils.LogUtils;

public class CheckBottomCountView extends LinearLayout {
    public ImageView mIvCheckAll;
    public BatchOrderButtons mBatchButtons;
    public TextView mTvCount;

    public ImageView getmIvCheckAll() {
        return mIvCheckAll;
    }

    public BatchOrderButtons getmBatchButtons() {
        return mBatchButtons;
    }

    public CheckBottomCountView(Context context) {
        super(context);
        initView();
    }

    public CheckBottomCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CheckBottomCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CheckBottomCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Wraps the superclass state in a BatchOrderButtons.SavedState that carries the batch buttons'
     * current model, so the model survives view recreation.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        BatchOrderButtons.SavedState ss = new BatchOrderButtons.SavedState(superState);
        ss.model = mBatchButtons.batchOrderModel;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(state instanceof BatchOrderButtons.SavedState){
            BatchOrderButtons.SavedState ss = (BatchOrderButtons.SavedState)state;
            super.onRestoreInstanceState(ss);
            // The model is applied to the batch buttons only when one was saved.
            if (ss.model != null) {
                mBatchButtons.setData(ss.model);
            }
            LogUtils.e("CheckBottomCountView "+mBatchButtons.getId());
        }
    }

    public TextView getTvCount() {
        return mTvCount;
    }

    private void initView() {
        inflate(getContext(), R.layout.view_check_bottom, this);
        mIvCheckAll = findViewById(R.id.ivCheckAll);
        mBatchButtons = findViewById(R.id.batchButtons);
        mTvCount = findViewById(R.id.tvCount);
        findViewById(R.id.tvCheckAll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the label tap to whatever listener is set on the check-all image, so
                // both run the same action.
                mIvCheckAll.callOnClick();
            }
        });
    }

    public void setNoCheck(){
        mIvCheckAll.setVisibility(GONE);
        findViewById(R.id.tvCheckAll).setVisibility(GONE);
    }

    /**
     * The text must contain the count's digits. Only their first occurrence turns red; for
     * example, "Selected 12 orders" with 12 colors characters 9 to 11.
     */
    public void setCount(String text,int count){
        String countS = count+"";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0909")),text.indexOf(countS),text.indexOf(countS)+countS.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCount.setText(spannableString);
    }


}
