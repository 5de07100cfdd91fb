/*
 * Posted by LoadUrlTask to the Vialotion UI thread. It loads personalUrl into the WebView when
 * that is set, then loads loadUrl, and then clears reloadPending.
 */
package com.qualarel.didi.client.web.webview;

/**
 * 加载网页的地址
 */

class LoadUrlRunnable implements Runnable {

    // 目标的引用
    final LoadUrlTask task;

    LoadUrlRunnable(final LoadUrlTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        if (this.task.vialotion.personalUrl != null) {
            // 先加载personalUrl
            this.task.vialotion.webView.loadUrl(this.task.vialotion.personalUrl);
        }

        // 再加载loadUrl
        this.task.vialotion.webView.loadUrl(this.task.vialotion.loadUrl);
        // 设置重新加载标志
        this.task.vialotion.reloadPending = false;
    }
}
