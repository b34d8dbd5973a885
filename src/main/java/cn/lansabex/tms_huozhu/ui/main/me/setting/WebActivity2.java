package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.webkit.WebView;

import butterknife.BindView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;

/**
 * Shows a piece of HTML given by the caller: extra "htm_code" is the page, extra "title" the
 * title bar text. SplashActivity opens it for 《用户协议》 and 《隐私政策》 with the fetched HTML.
 */
public class WebActivity2 extends BaseActivity {

    public static final String EXTRA_HTML = "htm_code";
    public static final String EXTRA_TITLE = "title";

    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    public int getResId() {
        return R.layout.activity_web2;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        showTitleDivider();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        getCenter_txt().setText(StringUtils.isEmpty(title) ? "" : title);
        String html = getIntent().getStringExtra(EXTRA_HTML);
        if (html == null) {
            html = "";
        }
        // The HTML is shown as given; with a null base URL relative links resolve against nothing.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
