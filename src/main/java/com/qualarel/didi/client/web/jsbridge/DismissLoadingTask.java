/*
 * Stops and closes the owner's loading popup when one exists and is showing. onJsLoad posts it for
 * status 1.
 */
package com.qualarel.didi.client.web.jsbridge;

class DismissLoadingTask implements Runnable {
    final WebJsInterface owner;

    DismissLoadingTask(WebJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.gPopupLoading != null) {
            // 关闭屏幕加载框
            if (owner.gPopupLoading.isShowing()) {
                owner.gPopupLoading.stopLoading();
                // Any exception from dismiss is swallowed, so a failed close reports nothing.
                try {
                    owner.gPopupLoading.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }
}
