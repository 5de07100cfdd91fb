/*
 * On click, pushes the page parameters into the merchant detail web view by evaluating a
 * javascript: call to the page's set function with a JSON string holding the common host params, a
 * fixed ver, the current location and the merchant id.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;

class WebViewJsLoadClickListener implements View.OnClickListener {

    final MerchantDetailWebView webView;

    WebViewJsLoadClickListener(MerchantDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // A null or empty recommendId sends only these base fields; otherwise rid and the login
        // info's user id are appended. Values are concatenated unquoted, so merchantId 42 at
        // longitude 116.4 and latitude 39.9 yields ..."longitude":116.4,"latitude":39.9,"mid":42}.
        if (webView.recommendId == null || "".equals(webView.recommendId)) {
            webView.detailWebView.loadUrl("javascript:set('{\"host\":" +
                    ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                    ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" +
                    ClientApplication.getLocationInfo().getLatitude() + ",\"mid\":" +
                    webView.merchantId + "}')");
        } else {
            webView.detailWebView.loadUrl("javascript:set('{\"host\":" +
                    ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                    ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" +
                    ClientApplication.getLocationInfo().getLatitude() + ",\"mid\":" +
                    webView.merchantId + ",\"rid\":" + webView.recommendId + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')");
            // The full script is logged only in the recommended-merchant branch.
            DebugLog.logDebug(MerchantDetailWebView.TAG,
                    "商户详情url" + "javascript:set('{\"host\":" +
                            ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" +
                            ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" +
                            ClientApplication.getLocationInfo().getLatitude() + ",\"mid\":" +
                            webView.merchantId + ",\"rid\":" + webView.recommendId + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')");
        }
    }
}
