/*
 * Shows an error message from a ListPayCallback as a tips toast over the adapter's activity; that
 * callback's onError posts it to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import com.qualarel.didi.client.common.views.TipsToast;

class ListToastRunnable implements Runnable {
    final ListPayCallback callback;
    final String message;

    ListToastRunnable(final ListPayCallback callback, final String message) {
        this.callback = callback;
        this.message = message;

    }

    @Override
    public void run() {
        TipsToast.showTips(callback.clickListener.adapter.activity, message, 0);
    }
}
