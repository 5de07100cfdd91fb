package com.qualarel.didi.client.web.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内跳转交给UrlRouter处理
 */
class VialotionWebViewClient extends WebViewClient {

    final Vialotion vialotion;

    VialotionWebViewClient(Vialotion vialotion) {
        this.vialotion = vialotion;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return UrlRouter.shouldOverrideUrl(vialotion, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
