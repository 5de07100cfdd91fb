/*
 * Runnable that loads the ReturnAction's loadUrl into its webView, reached through the owning
 * UiThreadTask.
 */
package com.qualarel.didi.client.web.webview;

class UiUrlLoadRunnable implements Runnable {
    final UiThreadTask task;

    UiUrlLoadRunnable(UiThreadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.action.webView.loadUrl(this.task.action.loadUrl);
    }
}
