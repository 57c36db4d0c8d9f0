/*
 * Shows the text from a QR scan, passed in the KEY_QR_RESULT_STR extra. Text beginning with "http"
 * is loaded in a JavaScript-enabled WebView with the text view hidden; anything else is shown in
 * the text view with the WebView hidden. The nested clients log page progress and errors, keep
 * followed links inside this WebView, and cancel loading on any SSL error.
 */
package hik.business.bbg.appportal.qrcode.view;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.hipublic.utils.StatusBarUtils;

/**
 * 二维码结果界面
 */
public class QRResultActivity extends Activity {
    public static final String KEY_QR_RESULT_STR = "KEY_QR_RESULT_STR";
    private TextView mTextView;
    private WebView mWebView;
    /**
     * Overwritten in initData by the intent extra, so it becomes null when the extra is absent;
     * setUpView checks for that before the prefix test.
     */
    private String qrResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkIcons(this);
        setContentView(R.layout.bbg_appportal_qr_code_activity_result);

        // initData must run first, because setUpView branches on qrResult.
        initData();
        setUpView();
    }

    private void initData() {
        qrResult = getIntent().getStringExtra(KEY_QR_RESULT_STR);
    }

    private void setUpView() {
        mTextView = findViewById(R.id.tv_qr_result);
        mWebView = findViewById(R.id.qr_result_webView);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport together with overview mode zooms the page out to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        WebChromeClientDemo chromeClient = new WebChromeClientDemo();
        mWebView.setWebChromeClient(chromeClient);
        WebViewClientDemo viewClient = new WebViewClientDemo();
        mWebView.setWebViewClient(viewClient);

        if (qrResult != null && qrResult.startsWith("http")) {
            mWebView.loadUrl(qrResult);
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(qrResult);
            mTextView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    private class WebChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.d("shouldOverrideUrlLoading " + newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    private class WebViewClientDemo extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d("onReceivedSslError");
            // Cancelling refuses to continue on any certificate error, so such https pages stay
            // unloaded.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("onReceivedError");
            super.onReceivedError(view, errorCode, description, failingUrl);
            errorWebSet(view);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("shouldOverrideUrlLoading");
            // Returning true after loading the URL in the same view keeps navigation inside this
            // WebView. If the view is null or loadUrl throws, returning false leaves the URL to
            // the WebView's default handling.
            if (view != null) {
                try {
                    view.loadUrl(url);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        private void errorWebSet(WebView webView) {
            if (webView == null) {
                return;

            }
        }
    }
}
