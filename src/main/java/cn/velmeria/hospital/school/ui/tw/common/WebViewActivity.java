/*
 * Loads a URL in a WebView with an optional loading dialog, a progress bar and a retry panel. The
 * static starters put the title, URL and dialog flag into the intent; initViews reads them,
 * configures the view and loads the page. Bridge calls from page script are moved to the UI thread
 * and checked against the starting URL. Each call is then parsed as JSON whose messageType decides
 * whether the screen closes with a result.
 */
package cn.velmeria.hospital.school.ui.tw.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.school.ui.tw.common.view.SimpleWebView;
import cn.velmeria.hospital.school.view.AppActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a page in a WebView. Scripts on the starting page's origin can call startFunction through the "native" object to
 * close this screen with a result.
 */
public class WebViewActivity extends BaseInquiryActivity {

    private static final String EXTRA_KEY_TITLE = "extra_key_title";
    private static final String EXTRA_KEY_URL = "extra_key_url";
    private static final String EXTRA_KEY_SHOULD_SHOW_DIALOG = "extra_key_should_show_dialog";

    @FindViewById(R.id.web_view)
    private SimpleWebView mWebView;

    @FindViewById(R.id.top_bar)
    private AppActionBar mTopBar;

    @FindViewById(R.id.ll_no_net)
    private LinearLayout mNoNet;

    //进度条
    @FindViewById(R.id.custom_webView_progress)
    private ProgressBar progressBar;

    /**
     * Read from the intent; when false, neither dialog call is made, though the progress bar still
     * updates.
     */
    private boolean shouldShowProgress;

    /**
     * The intent title is only the first one shown; onReceivedTitle replaces it with the page's
     * title.
     */
    private String title;
    private String url;

    /**
     * False until a page finishes, so the retry panel ignores taps until then and one tap triggers
     * only one reload.
     */
    private boolean isCanClick;

    /**
     * Defaults to showing the loading dialog on every page start.
     */
    public static void startActivity(Context mContext, String title, String url) {
        startActivity(mContext, title, url, true);
    }

    public static void startActivity(Context mContext, String title, String url, boolean shouldShowDialog) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_URL, url);
        intent.putExtra(EXTRA_KEY_SHOULD_SHOW_DIALOG, shouldShowDialog);
        mContext.startActivity(intent);
    }

    /**
     * Empty title, which the page title later replaces, and no loading dialog; the caller gets
     * RESULT_OK only through doFunction.
     */
    public static void startActivityForResult(Activity mActivity, String url, int requestCode) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(EXTRA_KEY_TITLE, "");
        intent.putExtra(EXTRA_KEY_URL, url);
        intent.putExtra(EXTRA_KEY_SHOULD_SHOW_DIALOG, false);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        initData();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_web_view;
    }

    private void initData() {
        title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        url = getIntent().getStringExtra(EXTRA_KEY_URL);
        shouldShowProgress = getIntent().getBooleanExtra(EXTRA_KEY_SHOULD_SHOW_DIALOG, false);
        mTopBar.setTitle(title);
        // The clients and the "native" object are installed before loadUrl, so callbacks and the
        // script bridge cover the first page too.
        configWebView();
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.ll_again_loading)
    private void onAgainLoadingClick(View view) {
        // Cleared on the first tap and set again only in onPageFinished.
        if (isCanClick) {
            isCanClick = false;
            mNoNet.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.reload();
        }
    }


    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);//设置是否支持缩放，默认为true
        webSettings.setBuiltInZoomControls(true);//设置是否使用内置的缩放机制
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//内容按单列排版
        //设置监听
        mWebView.setWebViewClient(new SimpleWebViewClient());
        mWebView.setWebChromeClient(new SimpleWebChromeClient());
        // Exposes this activity's @JavascriptInterface methods, here only startFunction, to page
        // script as window.native.
        mWebView.addJavascriptInterface(this, "native");

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history. With none left, the activity finishes and the
            // key is still passed on to the parent handler.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();

            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    private class SimpleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same WebView; returning true tells it the app handled
            // the URL.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (shouldShowProgress) showLoadingProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After every finished load, failed ones included, the page is shown and retry is
            // re-armed.
            if (shouldShowProgress) dismissLoadingProgressDialog();
            mWebView.setVisibility(View.VISIBLE);
            isCanClick = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the retry panel; tapping it hides the panel again and reloads.
            mNoNet.setVisibility(View.VISIBLE);
        }
    }


    private class SimpleWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (progressBar == null) return;
            // Clamped to at least 5 so the bar never looks empty: 2 shows as 5, 40 as 40, and at
            // 100 the bar is hidden.
            progressBar.setProgress(newProgress > 5 ? newProgress : 5);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mTopBar.setTitle(title);
        }
    }

    @JavascriptInterface
    public void startFunction(String message) {
        // Bridge calls arrive on a WebView background thread; the work, including reading the
        // WebView's URL, moves to the UI thread.
        runOnUiThread(() -> {
            // The URL currently loaded must match the starting URL; otherwise the message is
            // dropped silently.
            if (!isTrustedPage(mWebView.getUrl())) return;
            try {
                doFunction(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Compares the scheme exactly, the host ignoring case, and the port, where a missing port
     * reads as -1. If the start URL has no port and the page uses ":443", then -1 and 443 differ
     * and the page is rejected. A null on either side also rejects.
     */
    private boolean isTrustedPage(String pageUrl) {
        if (pageUrl == null || url == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri start = Uri.parse(url);
        return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(start.getScheme(), page.getScheme())
                && start.getPort() == page.getPort();
    }

    private void doFunction(String message) throws JSONException {
        // Malformed JSON throws here and is only printed by startFunction.
        JSONObject jsonObject = new JSONObject(message);
        boolean isFinish = false;
        Intent intent = new Intent();
        // A missing or non-numeric messageType gives 0, which falls to default and leaves the
        // screen open.
        switch (jsonObject.optInt("messageType")){
            case MessageType.MESSAGE_TYPE_REGISTER_SUCCESS:
            case MessageType.MESSAGE_TYPE_DOCTOR_BASE_INFO:
            case MessageType.MESSAGE_TYPE_DOCTOR_PROVE_INFO:
                isFinish = true;
                break;
            case MessageType.MESSAGE_TYPE_EDIT_BANK_CARD: {
                // Absent fields become empty strings through optString.
                BankCardInfo bankCardInfo = new BankCardInfo();
                bankCardInfo.setRealName(jsonObject.optString("real_name"));
                bankCardInfo.setCardNum(jsonObject.optString("card_num"));
                bankCardInfo.setBankName(jsonObject.optString("bank_name"));
                intent.putExtra("data",bankCardInfo);
                isFinish = true;
                break;
            }
            case MessageType.MESSAGE_TYPE_EDIT_PASSWORD:
                isFinish = true;
                break;
            default:
                break;
        }
        // The result intent is empty except in the bank card case.
        if (isFinish){
            setResult(Activity.RESULT_OK,intent);
            finish();
        }

    }

    /**
     * Codes the page sends in messageType; every one listed here closes the screen.
     */
    private class MessageType{
        public static final int MESSAGE_TYPE_REGISTER_SUCCESS = 1003; //注册成功
        public static final int MESSAGE_TYPE_DOCTOR_BASE_INFO = 1004; //医生基础信息
        public static final int MESSAGE_TYPE_DOCTOR_PROVE_INFO = 1005; //医生认证信息
        public static final int MESSAGE_TYPE_EDIT_BANK_CARD = 1006; //编辑银行卡信息
        public static final int MESSAGE_TYPE_EDIT_PASSWORD = 1007; //编辑密码
    }

}
