/*
 * Shows the failure message from PayOrderCallback2 as a long TipsToast on the activity. It is
 * posted with runOnUiThread so the toast is shown from the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class ShowToastRunnable2 implements Runnable {

    final PayOrderCallback2 callback;
    final String message;

    ShowToastRunnable2(PayOrderCallback2 callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public void run() {
        TipsToast.showTips(callback.activity, message, Toast.LENGTH_LONG);
    }
}
