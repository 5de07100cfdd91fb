/*
 * Click handler that closes the merchant detail screen by calling finish on the
 * MerchantDetailWebView it was built with.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

class FinishWebViewClickListener implements View.OnClickListener {

    final MerchantDetailWebView webView;

    FinishWebViewClickListener(MerchantDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.finish();
    }
}
