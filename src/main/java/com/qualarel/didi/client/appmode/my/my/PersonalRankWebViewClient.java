/*
 * Drives the loading, page and reconnect layouts of the personal rank screen from WebView
 * callbacks, and turns some in-page links into native screens. Both outcomes are shown 500 ms
 * later through runnables. pageLoaded is set on error and cleared by the refresh listener, so a
 * finished callback that comes after an error does not replace the reconnect layout with the page.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarel.didi.client.common.utils.IntentHelper;

class PersonalRankWebViewClient extends WebViewClient {
    final PersonalMyRank rank;

    PersonalRankWebViewClient(PersonalMyRank rank) {
        this.rank = rank;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.rank.loadingView.startLoading();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!this.rank.pageLoaded) {
            new Handler().postDelayed(new WebLoadSuccessRunnable(this), 500);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A matched link returns true, so the WebView does not navigate. The checks run in order
        // and the first substring hit wins: a URL containing both user/share and user/login opens
        // the share panel. Any other URL gets the default handling.
        boolean result = true;
        if (url.contains("user/referral")) {
            this.rank.startActivity(new Intent(this.rank, PersonalRecommanded.class));
        } else if (url.contains("user/mt")) {
            this.rank.startActivity(new Intent(this.rank, PersonalProfitRecord.class));
        } else if (url.contains("user/share")) {
            this.rank.sharePanel.show();
        } else if (url.contains("user/login")) {
            IntentHelper.openLogin(this.rank);
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.rank.pageLoaded = true;
        new Handler().postDelayed(new WebLoadErrorRunnable(this), 500);
    }
}
