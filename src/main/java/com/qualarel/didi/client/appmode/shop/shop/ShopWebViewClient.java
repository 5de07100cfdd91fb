/*
 * Sends each URL the page tries to open to UrlRouter first. The default WebViewClient handling is
 * consulted only when UrlRouter declines it.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.web.webview.UrlRouter;

/**
 * 商城首页WebViewClient
 */
class ShopWebViewClient extends WebViewClient {

    final ShopWebView shopView;

    ShopWebViewClient(ShopWebView shopView) {
        this.shopView = shopView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The || short-circuits, so super runs only when UrlRouter returns false.
        return UrlRouter.shouldOverrideUrl(shopView, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
