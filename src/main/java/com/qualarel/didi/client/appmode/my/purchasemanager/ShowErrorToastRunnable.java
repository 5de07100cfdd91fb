/*
 * Shows the failure info from PayActivityResponseListener as a long toast. As a Runnable it lets
 * the listener put the toast on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class ShowErrorToastRunnable implements Runnable {
    final PayActivityResponseListener owner;
    final String message;

    ShowErrorToastRunnable(PayActivityResponseListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        TipsToast.showTips(owner.activity, message, Toast.LENGTH_LONG);
    }
}
