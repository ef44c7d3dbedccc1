/*
 * Shows the privacy statement page in a WebView under the BackActivity title bar. Links stay
 * inside the WebView, and the back key steps back through its history before leaving the screen.
 * Each page's title is passed to the activity's setTitle.
 */
package com.zennolix.forklift.activity.manager;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.util.LogUtils;

public class PrivacyStatementActivity extends BackActivity{

    private Handler mHandler = new Handler();

    private WebView webView;
    private String currentUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns to the previous page while the WebView has one. Only when there is no
        // history does the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.privacy_statement);

        webView = (WebView)findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.app-host.example//privacyPolicy.html");
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

    }

    /**
     * 访问网页监听
     */
    class WebClient extends WebViewClient{
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true stops the WebView's default handling, and on API 21 and up the URL is
            // loaded in this same WebView instead. This overload exists only from API 21, where
            // request.getUrl is available.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Records the URL of the page that finished loading most recently.
            currentUrl = url;
            LogUtils.logDebug("WebView", "访问网页结束");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.logInfo("WebView", "开始访问网页");
        }
    }


    /**
     * 获取网页标题
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title that each loaded page reports becomes the activity title.
            setTitle(title);
        }

    }
}
