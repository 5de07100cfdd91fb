/*
 * Load listener for the merchant page's JavaScript in which only onStart acts, posting
 * WebViewJsLoadRunnable to the UI thread to push parameters into the page; success and error
 * callbacks do nothing.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.qualarel.didi.client.common.listener.ResultListener;

/**
 * js加载监听
 */
class WebViewJsCallback implements ResultListener {

    final MerchantDetailWebView webView;

    WebViewJsCallback(MerchantDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(String errCode, String errMsg) {

    }

    @Override
    public void onStart() {
        webView.runOnUiThread(new WebViewJsLoadRunnable(this));

    }
}
