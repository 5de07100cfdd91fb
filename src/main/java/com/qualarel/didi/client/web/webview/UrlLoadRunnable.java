package com.qualarel.didi.client.web.webview;

class UrlLoadRunnable implements Runnable {
    final DianShiWeb web;
    final String url;

    UrlLoadRunnable(DianShiWeb paramDianShiWeb, String paramString) {
        this.web = paramDianShiWeb;
        this.url = paramString;
    }

    public void run() {
        // Loads into secondWebView, not the activity's main webView.
        this.web.secondWebView.loadUrl(this.url);
    }
}
