/*
 * Hosts the shop page in a WebView with JavaScript enabled, keeps link navigation inside that
 * WebView, copies the page title to the activity title, and lets the back key step through web
 * history before the activity closes. The page load starts in initView whatever the connectivity.
 * The custom clients are attached only when the network reports available; otherwise a toast is
 * shown and the WebView keeps its default clients.
 */
package com.zennolix.forklift.activity.manager;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.NetworkUtil;
import com.zennolix.forklift.util.ToastManager;

public class MallActivity extends BackActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 点击物理返回键时，网页可后退则回退网页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history, so the activity closes only from
        // the first page of the session.
        if (keyCode == KeyEvent.KEYCODE_BACK &&webView.canGoBack()) {//表示按返回键 时的操作
            webView.goBack();//后退
            return true;//已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.shop_mall);
        // The WebView is looked up here rather than bound by ButterKnife, so initView must run
        // before onKeyDown can use it.
        webView=(WebView) findViewById(R.id.id_mall_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://shop.vendor.example");
        if (NetworkUtil.isNetworkAvailable(this)) {
            webView.setWebViewClient(new MallWebViewClient());
            webView.setWebChromeClient(new MallChromeClient());
        } else {
            ToastManager.getInstance().showShort(this,getString(R.string.common_network_off));
        }
    }

    class MallWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.logDebug("WebView","访问网页结束");
        }

        /**
         * 页面开始加载时调用
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.logInfo("WebView","开始访问网页");
        }

        /**
         * 拦截网页跳转，在当前WebView中加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
          // Every link is loaded back into this same view and true is always returned, so
          // navigation never goes to an external browser; below Lollipop the request is consumed
          // without loading anything.
          int currentVersion = Build.VERSION.SDK_INT;
            if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) { // 判断系统版本
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }
    }

    /**
     * 网页加载进度与标题的回调
     */
    class MallChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 获取Web页中的标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Sets the Activity title, which is separate from mTitleTV; mTitleTV keeps the shop
            // label set in initView.
            MallActivity.this.setTitle(title);
        }
    }
}
