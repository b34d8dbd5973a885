/*
 * Shows one frequently asked question: the QuestionModel passed as a Serializable extra under
 * EXTRA_Ques gives a title for the TextView and HTML content that is wrapped in a minimal page and
 * rendered in a WebView.
 */
package cn.lansabex.tms_huozhu.ui.main.me.help;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.model.QuestionModel;

/**
 * description 常见问题详情
 */

public class QuestionDetailActivity extends BaseActivity {
    @BindView(R.id.qaTitle)
    TextView qaTitle;
    @BindView(R.id.qaContent)
    WebView qaContent;
    /**
     * Intent key the caller must set; initView reads the extra and uses it without a null check.
     */
    public static String EXTRA_Ques = "extra_ques";

    @Override
    public int getResId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void initView() {
        showTitleDivider();
        getCenter_txt().setText("常见问题");
        QuestionModel questionModel = (QuestionModel) getIntent().getSerializableExtra(EXTRA_Ques);
        qaTitle.setText(questionModel.getTitle());

        // The viewport meta tag fits the page to the device width and turns off zoom; the charset
        // matches the utf-8 encoding passed to loadDataWithBaseURL.
        String html = "<html><header><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></header><body>"
                + questionModel.getContent() + "</body></html>";
        // With a null base URL, relative links in the content have no page base to resolve
        // against.
        qaContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
