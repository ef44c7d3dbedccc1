/*
 * Shows a web page in an in-app WebView with JavaScript enabled and keeps link navigation inside
 * it. The back key first steps back through the WebView history and leaves the screen only when
 * there is no page to go back to. The chrome client copies each page title into the activity
 * title, and the page client logs page starts and finishes and stores the last finished URL.
 */
package com.zennolix.forklift.activity.manager;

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
import com.zennolix.forklift.util.LogUtil;

public class UserStatementActivity extends BackActivity {

    private WebView webView;
    Handler handler = new Handler();
    /**
     * URL of the last page that finished loading, set in onPageFinished.
     */
    private String currentUrl;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statement);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当webview不是处于第一页面时，返回上一个页面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // 当webview处于第一页时，直接退出
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(getString(R.string.register_lable_view));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = "https://www.privacy-portal.example/privacyService.html";
        webView.loadUrl(url);
        // 设置Web视图
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
    }

    /**
     * Only onReceivedTitle adds behaviour; it sets the Activity title, which is separate from
     * mTitleTV and leaves the label set in initView unchanged.
     */
    class TitleChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
            UserStatementActivity.this.setTitle(title);
        }
    }

    class PageWebViewClient extends WebViewClient {
        /**
         * web页面加载完
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            LogUtil.logDebug("WebView", "访问网页结束");
        }

        /**
         * web页面开始加载
         */
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.logInfo("WebView", "开始访问网页");
        }

        /**
         * 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当
         * 前的webview里跳转，不跳到浏览器那边。
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            // Returning true means the WebView never opens the link itself; when the version check
            // passes, this method loads the request's URL into the same view.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                view.loadUrl(request.getUrl().toString());
            }

            return true;
        }
    }

}
