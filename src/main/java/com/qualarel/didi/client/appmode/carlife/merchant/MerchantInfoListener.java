/*
 * Receives the merchant-info HTTP response, logs its raw JSON under MerchantDetailWebView.TAG, and
 * posts a MerchantInfoParseRunnable so that parsing and the resulting
 * IntentHelper.openChatWithBean call or error toast run on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;

class MerchantInfoListener implements ResponseListener {

    final MerchantDetailWebView webView;

    MerchantInfoListener(MerchantDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResponse(Response r) {
        DebugLog.logDebug(MerchantDetailWebView.TAG, "商户信息" + r.getJson());
        webView.runOnUiThread(new MerchantInfoParseRunnable(this, r));
    }
}
