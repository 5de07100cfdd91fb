/*
 * WebViewClient for AroundBusinessListFragment that leaves URL loading and page start to the
 * default behaviour. On page finish it logs the fragment's url. On a load error it replaces the
 * page with the fragment's notFoundHtml.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.logging.Logger;

/**
 * 周边商家列表页的WebViewClient
 */
class AroundWebViewClient extends WebViewClient {

    /**
     * Source of the url, webView and notFoundHtml fields read below.
     */
    final AroundBusinessListFragment fragment;

    AroundWebViewClient(AroundBusinessListFragment aroundBusinessListFragment) {
        super();
        fragment = aroundBusinessListFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Defers to the default result, so the WebView itself loads every link.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Logs the fragment's url field under a "sid=" label, not the url passed to this callback.
        Logger.logDebug("DiDiAroundBusinessListFragment", "sid="
                + fragment.url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Loads fragment.notFoundHtml as UTF-8 HTML into the same WebView. super is not called here.
        fragment.webView.loadData(fragment.notFoundHtml,
                "text/html", "UTF-8");
    }


}
