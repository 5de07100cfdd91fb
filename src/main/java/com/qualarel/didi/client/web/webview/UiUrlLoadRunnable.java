package com.qualarel.didi.client.web.webview;

class UiUrlLoadRunnable implements Runnable {
    final UiThreadTask task;

    UiUrlLoadRunnable(UiThreadTask paramUiThreadTask) {
        this.task = paramUiThreadTask;
    }

    @Override
    public void run() {
        // loadUrl is read when this runs, not when it was posted.
        this.task.action.webView.loadUrl(this.task.action.loadUrl);
    }
}
