/*
 * Stops the owner's loading animation for onJsLoad status -3 without dismissing the popup, and
 * does nothing when no popup exists.
 */
package com.qualarel.didi.client.web.jsbridge;

class HideLoadingTask implements Runnable {
    final WebJsInterface owner;

    HideLoadingTask(WebJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.gPopupLoading != null) {
            owner.gPopupLoading.stopLoading();
        }
    }
}
