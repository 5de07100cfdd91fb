/*
 * Runnable that PayResultCallback posts to the UI thread when the pay-status response is FAILED;
 * it keeps that callback.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class FailedResultRunnable implements Runnable{

    final PayResultCallback callback;

    FailedResultRunnable(PayResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

    }
}
