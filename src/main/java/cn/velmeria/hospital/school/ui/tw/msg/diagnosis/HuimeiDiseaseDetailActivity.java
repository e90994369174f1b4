/*
 * Shows a disease detail page in a WebView, using the title and URL that the two static launchers
 * put into the intent. onCreate injects the views, then initData sets the title and configures the
 * WebView before loading the URL, and initLister wires the two buttons. Links inside the page load
 * back into the same WebView, so back navigation first walks the WebView history. Leaving through
 * the close button, or through back when there is no history, returns RESULT_OK with a
 * "shouldCloseYourSelf" boolean that tells the caller whether to finish too.
 */
package cn.velmeria.hospital.school.ui.tw.msg.diagnosis;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.BaseActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.SimpleWebView;

/**
 * 病症详情页，以网页展示
 */

public class HuimeiDiseaseDetailActivity extends BaseActivity {

    @FindViewById(R.id.top_huimei_close_btn)
    private ImageButton mCloseBtn;
    @FindViewById(R.id.top_huimei_title)
    private TextView mHuimeiTitle;
    @FindViewById(R.id.top_huimei_left_btn)
    private ImageButton mLeftBtn;
    @FindViewById(R.id.web_view)
    private SimpleWebView mWebView;
    @FindViewById(R.id.huimei_webView_progress)
    private ProgressBar progressBar;

    private static final String EXTRA_KEY_TITLE = "extra_key_title";
    private static final String EXTRA_KEY_URL = "extra_key_url";

    /**
     * Use this launcher when the caller needs the "shouldCloseYourSelf" result; the plain
     * startActivity variant delivers none.
     */
    public static void startActivityForResult(Activity activity, String title, String url, int requestCode) {
        Intent intent = new Intent(activity, HuimeiDiseaseDetailActivity.class);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, HuimeiDiseaseDetailActivity.class);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huimei_detail);
        // Injection must come after setContentView and before initData, since every annotated
        // field stays null until it runs.
        ViewInjecter.inject(this);
        initData();
        initLister();
    }

    private void initData() {
        String title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        String url = getIntent().getStringExtra(EXTRA_KEY_URL);
        mHuimeiTitle.setText(title);
        // Settings and clients are installed before loadUrl, so the first page already runs with
        // JavaScript and the clipboard bridge.
        configWebView();
        mWebView.loadUrl(url);
    }

    private void initLister() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true asks the caller to finish as well, unlike the back path in onBackPressed,
                // which sends false.
                Intent intent = new Intent();
                intent.putExtra("shouldCloseYourSelf", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void configWebView() {
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new SimpleWebViewClient());
        mWebView.setWebChromeClient(new SimpleWebChromeClient());
        // Exposes pushContentToClipboard to page scripts as doctorHealthClient; it puts the given
        // text on the system clipboard as plain text and does nothing when the clipboard service
        // is unavailable.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pushContentToClipboard(String content) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null)
                    return;
                ClipData clip = ClipData.newPlainText(null, content);
                clipboard.setPrimaryClip(clip);
            }
        }, "doctorHealthClient");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bridge that configWebView registered under the same name.
        mWebView.removeJavascriptInterface("doctorHealthClient");
    }

    @Override
    public void onBackPressed() {
        // Back first steps through WebView history; only when none is left does it report false
        // for "shouldCloseYourSelf" and leave.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Intent intent = new Intent();
            intent.putExtra("shouldCloseYourSelf", false);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    private class SimpleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class SimpleWebChromeClient extends WebChromeClient {
        /**
         * Left empty so the page's own title never replaces the one taken from the intent.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar == null)
                return;

            // Clamps the shown progress to at least 5, so 0 or 3 display as 5 while 40 shows as
            // 40; at 100 the bar is hidden, and nothing in this class makes it visible again for
            // later pages.
            progressBar.setProgress(newProgress > 5 ? newProgress : 5);
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
