package com.qualarel.didi.client.web.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内跳转交给UrlRouter处理
 */
class PayWebClient extends WebViewClient {

    final DianDiPayWeb payWeb;

    PayWebClient(DianDiPayWeb payWeb) {
        this.payWeb = payWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return UrlRouter.shouldOverrideUrl(payWeb, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
