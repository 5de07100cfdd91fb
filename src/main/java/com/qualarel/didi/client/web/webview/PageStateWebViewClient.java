package com.qualarel.didi.client.web.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageStateWebViewClient extends WebViewClient {
    final DianShiWeb web;

    PageStateWebViewClient(DianShiWeb paramDianShiWeb) {
        this.web = paramDianShiWeb;
    }

    public void onPageFinished(WebView paramWebView, String paramString) {
        this.web.loadingView.stopLoading();
        // 8 is View.GONE, so the loading view takes no space once the page is done.
        this.web.loadingView.setVisibility(View.GONE);
        super.onPageFinished(paramWebView, paramString);
        // Only the first page finished after loggedIn is set clears history, so back cannot return
        // to earlier pages. The flag is reset so this happens once.
        if (this.web.loggedIn) {
            this.web.webView.clearHistory();
            this.web.loggedIn = false;
        }
    }

    public void onPageStarted(WebView paramWebView, String paramString,
            Bitmap paramBitmap) {
        this.web.loadingView.setVisibility(View.VISIBLE);
        this.web.loadingView.startLoading();
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        // URLs that UrlRouter handles are consumed and never loaded in this web view.
        if (UrlRouter.shouldOverrideUrl((Context) this.web, paramString)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(paramWebView, paramString);
    }
}
