package com.qualarel.didi.client.web.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内跳转交给UrlRouter处理
 */
class CashDrawalClient extends WebViewClient {

    final CashDrawalWebview webview;

    CashDrawalClient(CashDrawalWebview webview) {
        this.webview = webview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return UrlRouter.shouldOverrideUrl(webview, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
