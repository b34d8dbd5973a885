/*
 * Lets the user view or edit a remark in a length-limited text box and returns it to the caller.
 * The caller sets the screen up with intent extras (initial text, max length, hint, title, enabled
 * flag), which initView reads once. Tapping the right title text puts the current text under
 * EXTRA_REMARK, sets RESULT_OK and finishes. A text watcher keeps the counter at current length
 * over MAX_LENGTH.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.utils.Utils;

public class RemarkActivity extends BaseActivity {


    @BindView(R.id.et_content_order_note)
    EditText etContentOrderNote;
    @BindView(R.id.tv_font_count)
    TextView tvFontCount;
    /**
     * Defaults to 200 characters. initView replaces it from EXTRA_MAX_LENGTH before the counter
     * and the length filter use it.
     */
    private int MAX_LENGTH = 200;

    public static final String EXTRA_REMARK = "extra_remark";
    public static final String EXTRA_MAX_LENGTH = "extra_length";
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRAS_ENABLE = "enable";
    public static final String EXTRA_TITLE = "title";




    @Override
    public int getResId() {
        return R.layout.activity_remark;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void finish() {
        // Hides the soft keyboard and clears focus from whichever view holds it before the
        // activity closes.
        if (getWindow().getCurrentFocus() != null) {
            Utils.closeInputMethod(context, getWindow().getCurrentFocus());
            getWindow().getCurrentFocus().clearFocus();
        }
        super.finish();
    }

    @Override
    public void initView() {
        getCenter_txt().setText("备注");
        showTitleDivider();
        getRight_txt().setText("完成");
        getRight_txt().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_REMARK, etContentOrderNote.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        if (getIntent().hasExtra(EXTRA_MAX_LENGTH)) {
            // The 300 fallback applies only when the extra exists but holds no int; without the
            // extra MAX_LENGTH stays 200.
            MAX_LENGTH = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 300);
        }
        tvFontCount.setText("0/" + MAX_LENGTH);

        String remark = getIntent().getStringExtra(EXTRA_REMARK);
        // Both placeholder strings count as no remark, so they end up as a hint, not text.
        // Example: remark "abc" with MAX_LENGTH 50 shows "abc" and "3/50".
        if (!TextUtils.isEmpty(remark) && !remark.equals("请填写订单备注")&&!remark.equals("请输入备注")) {
            // This text is set before the length filter is installed below, so the filter does not
            // trim it.
            etContentOrderNote.setText(remark);
            tvFontCount.setText(remark.length() + "/" + MAX_LENGTH);


        } else {
            etContentOrderNote.setHint("请输入备注");
        }
        // Runs after the default hint, so an explicit EXTRA_HINT replaces it.
        if (getIntent().hasExtra(EXTRA_HINT)) {
            etContentOrderNote.setHint(getIntent().getStringExtra(EXTRA_HINT));
        }
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            getCenter_txt().setText(getIntent().getStringExtra(EXTRA_TITLE));
        }
        // Only an explicit false locks the screen: editing is disabled and the counter and done
        // text are hidden, so no result can be sent from here.
        if (getIntent().hasExtra(EXTRAS_ENABLE)) {
            boolean enable = getIntent().getBooleanExtra(EXTRAS_ENABLE, false);
            if (!enable) {
                etContentOrderNote.setEnabled(false);
                tvFontCount.setVisibility(View.GONE);
                getRight_txt().setVisibility(View.GONE);
            }
        }
        etContentOrderNote.setTextColor(Color.parseColor("#666666"));
        // Must come after the EXTRA_MAX_LENGTH read so the filter uses the caller's limit.
        setEditTextInhibitInputSpeChat(context, etContentOrderNote);
        etContentOrderNote.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mContent = etContentOrderNote.getText().toString();
                tvFontCount.setText(mContent.length() + "/" + MAX_LENGTH);
                if (mContent.length() == 0) tvFontCount.setText("0/" + MAX_LENGTH);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 限制编辑框输入长度
     */
    private void setEditTextInhibitInputSpeChat(Context context, EditText editText) {
        // Replaces any filters already on the field with a single LengthFilter, which cuts typed
        // or pasted text at MAX_LENGTH characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }

}
