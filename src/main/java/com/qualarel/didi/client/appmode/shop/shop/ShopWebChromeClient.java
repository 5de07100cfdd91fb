/*
 * Runs the default progress handling, then forwards the load progress to
 * ShopWebView.updateProgress so the activity can show or hide its progress bar.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 商城首页WebChromeClient
 */
class ShopWebChromeClient extends WebChromeClient {

    final ShopWebView shopView;

    ShopWebChromeClient(ShopWebView shopView) {
        this.shopView = shopView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        shopView.updateProgress(view, newProgress);
    }

}
