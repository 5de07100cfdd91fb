/*
 * Shows the failure info from PayOrderResponseListener as a long toast. As a Runnable it lets the
 * response callback put the toast on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class ShowPayErrorToastRunnable implements Runnable {
    final PayOrderResponseListener owner;
    final String message;

    ShowPayErrorToastRunnable(PayOrderResponseListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        TipsToast.showTips(owner.activity, message, Toast.LENGTH_LONG);
    }
}
