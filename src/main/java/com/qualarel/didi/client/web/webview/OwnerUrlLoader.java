/*
 * Runnable that logs and then loads the owner's payWeb.loadUrl into payWeb.webView7; any exception
 * from the load is printed and swallowed.
 */
package com.qualarel.didi.client.web.webview;

import com.qualarel.didi.client.common.DebugLog;

class OwnerUrlLoader implements Runnable {
    final PayWebCallback owner;

    OwnerUrlLoader(PayWebCallback owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            DebugLog.logDebug("DianDiPay", "loadurl:" + owner.payWeb.loadUrl);
            owner.payWeb.webView7.loadUrl(owner.payWeb.loadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
