/*
 * WebViewClient for the distribution page that passes every URL to UrlRouter first and falls back
 * to the default WebView handling only when the router does not claim it.
 */
package com.qualarel.didi.client.appmode.distribution.distribution;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.web.webview.UrlRouter;

class DistributionWebClient extends WebViewClient {
    final DistributionWebView activity;

    DistributionWebClient(DistributionWebView owner) {
        super();
        activity = owner;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (!UrlRouter.shouldOverrideUrl(activity,url))
            super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading a URL the router has taken over.
        return (UrlRouter.shouldOverrideUrl(activity, url)) ? true : super.shouldOverrideUrlLoading(view, url);
    }
}
