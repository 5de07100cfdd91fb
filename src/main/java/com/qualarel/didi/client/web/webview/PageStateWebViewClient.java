/*
 * WebViewClient for DianShiWeb that shows the shared loading view while a page loads and hides it
 * when loading ends. It also lets UrlRouter claim navigations before the WebView loads them. The
 * loggedIn flag links it to the activity: when the flag is set, the next finished page wipes the
 * back history.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageStateWebViewClient extends WebViewClient {
    final DianShiWeb web;

    PageStateWebViewClient(DianShiWeb web) {
        this.web = web;
    }

    public void onPageFinished(WebView view, String url) {
        this.web.loadingView.stopLoading();
        // GONE, so the loading view takes no space once the page is done.
        this.web.loadingView.setVisibility(View.GONE);
        super.onPageFinished(view, url);
        // Only the first page finished after the flag is set clears history; resetting it keeps
        // later pages' history intact.
        if (this.web.loggedIn) {
            this.web.webView.clearHistory();
            this.web.loggedIn = false;
        }
    }

    public void onPageStarted(WebView view, String url,
            Bitmap favicon) {
        this.web.loadingView.setVisibility(View.VISIBLE);
        this.web.loadingView.startLoading();
        super.onPageStarted(view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result tells the WebView not to load this address itself, because UrlRouter has
        // handled it.
        if (UrlRouter.shouldOverrideUrl((Context) this.web, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
