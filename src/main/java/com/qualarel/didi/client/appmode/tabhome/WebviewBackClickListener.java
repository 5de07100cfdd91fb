/*
 * Sends a click on FlashWebview's back button to that activity's onBackPressed through the
 * onSafeClick hook of ThrottledClickListener.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * Back action for web view
 */
class WebviewBackClickListener extends ThrottledClickListener {
    final FlashWebview webview;

    WebviewBackClickListener(FlashWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onSafeClick(View v) {
        webview.onBackPressed();
    }
}
