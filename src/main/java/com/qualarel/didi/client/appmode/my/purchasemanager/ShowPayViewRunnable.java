/*
 * Runs on the UI thread after the order beans are filled: it makes the order layout visible, then
 * has the activity refresh its product views.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class ShowPayViewRunnable implements Runnable {

    final PayOrderCallback2 callback;

    ShowPayViewRunnable(PayOrderCallback2 callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.orderLayout.setVisibility(View.VISIBLE);
        callback.activity.refreshProduct();
    }
}
