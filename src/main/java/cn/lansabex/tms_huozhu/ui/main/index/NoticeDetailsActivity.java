/*
 * Shows one notice. The toolbar gets the TITLE extra, the desc view the TITLE_DESC extra, and a
 * WebView renders the CONTENT extra as HTML. formatUrlData builds that page around the content,
 * linking stylesheets bundled in the app's assets.
 */
package cn.lansabex.tms_huozhu.ui.main.index;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;

public class NoticeDetailsActivity extends BaseActivity {


    @BindView(R.id.webView)
    WebView webView;

    /**
     * Intent extra keys that callers must use when starting this screen.
     */
    public static final String TITLE = "mess_title";
    public static final String CONTENT = "mess_content";
    public static final String TITLE_DESC = "mess_desc";

    @BindView(R.id.desc)
    TextView desc;

    @Override
    public int getResId() {
        return R.layout.activity_notice_details;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setMaxLines(1);
        getCenter_txt().setEllipsize(TextUtils.TruncateAt.END);
        // Keeps the title to one ellipsized line, no wider than the screen width minus 100 dp
        // converted to pixels.
        getCenter_txt().setMaxWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 100.0F));

        getCenter_txt().setText(getIntent().getStringExtra(TITLE));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, formatUrlData(), "text/html", "utf-8", null);

    }



    /**
     * Also fills the desc view as a side effect, so it must run after the views are bound.
     */
    private String formatUrlData() {
        String title = getIntent().getStringExtra(TITLE_DESC);
        desc.setText(title);

        String content = getIntent().getStringExtra(CONTENT);

        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<header>");
        builder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>");
        builder.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>");
        builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/bubble.css\" type=\"text/css\">");
        builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/core.css\" type=\"text/css\">");
        builder.append("<link rel=\"stylesheet\" href=\"file:///android_asset/snow.css\" type=\"text/css\">");
        builder.append("</header>");
        // Wraps the body in the ql-snow ql-editor classes so the linked core and snow styles
        // apply. If the CONTENT extra is absent, the text "null" is inserted.
        content = "<div class=\"ql-snow ql-editor\"style=\"height: auto\">"+content+"</div>";
        builder.append(content);
        builder.append("</body>");
        builder.append("</html>");
        return builder.toString();
    }


}
