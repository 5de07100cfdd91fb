/*
 * Holds the JavaScript function name given to openScanView and calls that function in the owner's
 * webView when a scan result arrives. JSONObject.quote turns the result into an escaped,
 * double-quoted string literal, so a result of ab"c is passed as "ab\"c".
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.zbar.ScanManager;

import org.json.JSONObject;

class ScanResultCallback implements ScanManager.ScanResultListener {
    final NetWebJsInterface owner;
    final String callbackName;

    ScanResultCallback(NetWebJsInterface owner, String callbackName) {
        this.owner = owner;
        this.callbackName = callbackName;
    }

    @Override
    public void onScanResult(String result) {
        DebugLog.logDebug("NetWebJsImpl", "result");
        owner.webView.loadUrl("javascript:eval (" + callbackName + "("
                + JSONObject.quote(result) + "))");
    }
}
