/*
 * Shows an error message from a PayCallback as a tips toast over the adapter's activity, once it
 * is posted to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.common.views.TipsToast;

class PayToastRunnable implements Runnable {
    final PayCallback callback;
    final String message;

    PayToastRunnable(final PayCallback callback, final String message) {
        this.callback = callback;
        this.message = message;

    }

    @Override
    public void run() {
        TipsToast.showTips(callback.clickListener.adapter.activity, message, 0);
    }
}
