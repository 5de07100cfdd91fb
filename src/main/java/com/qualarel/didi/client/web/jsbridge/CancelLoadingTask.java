/*
 * Runs on the UI thread for load status -3 and switches the owner's loading popup, if present, to
 * showReconnect.
 */
package com.qualarel.didi.client.web.jsbridge;

class CancelLoadingTask implements Runnable {


    final ComboJsInterface owner;

    CancelLoadingTask(ComboJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getgPopupLoading() != null) {
            owner.getgPopupLoading().showReconnect();
        }
    }
}
