/*
 * Runnable that loads a fixed address into DianShiWeb's secondWebView whenever it is run.
 */
package com.qualarel.didi.client.web.webview;

class UrlLoadRunnable implements Runnable {
    final DianShiWeb web;
    final String url;

    UrlLoadRunnable(DianShiWeb web, String url) {
        this.web = web;
        this.url = url;
    }

    public void run() {
        this.web.secondWebView.loadUrl(this.url);
    }
}
