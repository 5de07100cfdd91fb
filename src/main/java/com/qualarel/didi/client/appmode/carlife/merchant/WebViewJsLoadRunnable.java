/*
 * Builds and runs the javascript:set call that hands the merchant detail page its parameters once
 * WebViewJsCallback reports a load start. The payload always carries the common host params, a
 * fixed ver, the current longitude and latitude, and merchantId; rid and userid are added only
 * when recommendId is non-empty and the user is logged in.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.LoginJudge;

class WebViewJsLoadRunnable implements Runnable {

    final WebViewJsCallback callback;

    WebViewJsLoadRunnable(WebViewJsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Null and empty recommendId are treated alike, so a merchant opened without a
        // recommendation gets the base payload.
        if (callback.webView.recommendId == null || "".equals(callback.webView.recommendId)) {
            callback.webView.detailWebView.loadUrl("javascript:set('{\"host\":" +
                    ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                    ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" +
                    ClientApplication.getLocationInfo().getLatitude() + ",\"mid\":" +
                    callback.webView.merchantId + "}')");
        } else {
            // The userid comes from the login info, so this branch is gated on
            // LoginJudge.isLoggedIn; a logged-out user with a recommendId falls back to the base
            // payload below, and the rid is not sent.
            if(LoginJudge.isLoggedIn()){
                callback.webView.detailWebView.loadUrl("javascript:set('{\"host\":" +
                        ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                        ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" +
                        ClientApplication.getLocationInfo().getLatitude() + ",\"mid\":" +
                        callback.webView.merchantId + ",\"rid\":" + callback.webView.recommendId + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')");
                // Only the full rid/userid script is written to the debug log, tagged with
                // MerchantDetailWebView.TAG.
                DebugLog.logDebug(MerchantDetailWebView.TAG,
                        "商户详情url" + "javascript:set('{\"host\":" +
                                ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                                ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" +
                                ClientApplication.getLocationInfo().getLatitude() + ",\"mid\":" +
                                callback.webView.merchantId + ",\"rid\":" + callback.webView.recommendId + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')");
            }else{
                callback.webView.detailWebView.loadUrl("javascript:set('{\"host\":" +
                        ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                        ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" +
                        ClientApplication.getLocationInfo().getLatitude() + ",\"mid\":" +
                        callback.webView.merchantId + "}')");
            }
        }

    }
}
