/*
 * Drives the rank help screen's layouts from WebView callbacks by posting a runnable, 500 ms
 * later, that shows either the page or the reconnect layout. The error path sets pageLoaded first,
 * so a finished callback after it does not post the show runnable. Both posts need the screen's
 * handler; when it is null nothing is posted and the layouts stay as they were.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RankHelpWebViewClient extends WebViewClient {
    final PersonalRankHelp help;

    RankHelpWebViewClient(PersonalRankHelp help) {
        this.help = help;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.help.loadingView.startLoading();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!this.help.pageLoaded && this.help.handler != null) {
            this.help.handler.postDelayed(new RankHelpShowRunnable(this), 500);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.help.pageLoaded = true;
        if (this.help.handler != null) {
            this.help.handler.postDelayed(new RankHelpErrorRunnable(this), 500);
        }
    }
}
