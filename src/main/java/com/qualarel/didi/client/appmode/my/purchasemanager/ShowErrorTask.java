/*
 * Shows the server's failure message for a product-list request as a long toast;
 * BuyingCenterResponseHandler posts it to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class ShowErrorTask implements Runnable {

    final BuyingCenterResponseHandler handler;
    final String message;

    ShowErrorTask(BuyingCenterResponseHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        TipsToast.showTips(handler.activity, message, Toast.LENGTH_LONG);
    }
}
