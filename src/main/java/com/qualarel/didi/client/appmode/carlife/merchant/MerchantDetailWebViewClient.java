package com.qualarel.didi.client.appmode.carlife.merchant;

import android.webkit.WebViewClient;

/**
 * 商家详情页的WebViewClient，页面在本WebView内打开
 */
class MerchantDetailWebViewClient extends WebViewClient {

    final MerchantDetailWebView webView;

    MerchantDetailWebViewClient(MerchantDetailWebView webView) {
        this.webView = webView;
    }
}
