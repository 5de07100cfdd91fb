/*
 * Routes WebView navigation through UrlRouter and replaces failed page loads with the activity's
 * local error HTML.
 */
package com.qualarel.didi.client.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.web.webview.UrlRouter;

class BaseWebViewClient extends WebViewClient {

    final BaseWebViewActivity activity;

    BaseWebViewClient(final BaseWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * A true from UrlRouter means it took over the URL; otherwise WebViewClient's default decides
     * whether the WebView loads it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        // 通过UrlRouter来判断URL跳转
        return UrlRouter.shouldOverrideUrl(this.activity, url) ? true : super
                .shouldOverrideUrlLoading(view, url);
    }

    // 页面加载错误时加载本地错误页面
    @Override
    public void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        // Shows notFoundHtml in place of the page for any load error, whatever the error code or
        // failing URL.
        this.activity.webView.loadData(activity.notFoundHtml, "text/html", "UTF-8");
    }

}
