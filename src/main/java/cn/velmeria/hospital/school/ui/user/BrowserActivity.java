/*
 * Shows a web page from its intent extras in a WebView with a progress bar and an optional action
 * bar. The web clients update the bar from load progress and, unless the caller fixed a title,
 * from each page's own title. Back steps through the page history before leaving, and the WebView
 * is destroyed along with the activity.
 */
package cn.velmeria.hospital.school.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.NewWebViewBaseActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

/**
 * 网页浏览页面。
 * intent 参数：extra_data_key_loading_url 网页地址；extra_data_key_title 标题，为空时显示网页自己的标题；
 * extra_data_key_title_name 是否显示顶部栏，默认不显示。
 */
public class BrowserActivity extends NewWebViewBaseActivity {

    private static final String EXTRA_KEY_LOADING_URL = "extra_data_key_loading_url";
    private static final String EXTRA_KEY_TITLE = "extra_data_key_title";
    /**
     * The key's name mentions a title, but it carries whether the top bar shows;
     * ExamBrowserActivity writes the same literal.
     */
    private static final String EXTRA_KEY_SHOW_TOP_BAR = "extra_data_key_title_name";

    @FindViewById(R.id.act_browser_aab)
    private AppActionBar mActionBar;
    @FindViewById(R.id.act_browser_progress_pb)
    private ProgressBar mProgressBar;
    @FindViewById(R.id.act_browser_wv)
    private WebView mWebView;

    /**
     * 标题是否由调用方指定
     */
    private boolean mFixedTitle;

    /**
     * 带顶部栏打开网页，标题取网页标题
     */
    public static void start(Context context, String url) {
        // No title is passed, so the action bar always follows the page's own title.
        context.startActivity(createIntent(context, url));
    }

    public static void start(Fragment fragment, String url) {
        // The fragment must be attached, so that getActivity gives a context to build the intent
        // with.
        fragment.startActivity(createIntent(fragment.getActivity(), url));
    }

    private static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_KEY_LOADING_URL, url);
        // The bar is turned on only for these entry points; callers that leave the extra out get
        // the default of false.
        intent.putExtra(EXTRA_KEY_SHOW_TOP_BAR, true);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_browser;
    }

    @Override
    protected void initViews() {
        String url = getIntent().getStringExtra(EXTRA_KEY_LOADING_URL);
        String title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        // Decided once; onReceivedTitle then leaves a caller-given title in place for every page
        // loaded.
        mFixedTitle = !StringUtils.isEmpty(title);
        // Set even when null, so without a fixed title the bar shows no title until the page
        // reports one.
        mActionBar.setTitle(title);
        mActionBar.setLeftOnClickListener(v -> onBackPressed());
        mActionBar.setVisibility(getIntent().getBooleanExtra(EXTRA_KEY_SHOW_TOP_BAR, false) ? View.VISIBLE : View.GONE);
        // Clients are installed before loading, so the first page's progress and title are caught.
        configWebView();
        // Without a URL, the page stays blank.
        if (!StringUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // 页面内的链接仍在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as a later load reports less.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!mFixedTitle) {
                    mActionBar.setTitle(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 返回先在网页历史中后退
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown and must not be used after this point.
        mWebView.destroy();
        super.onDestroy();
    }
}
