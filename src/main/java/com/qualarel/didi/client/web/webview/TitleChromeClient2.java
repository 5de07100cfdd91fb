/*
 * Chrome client that copies each non-empty page title into Vialotion's titleView. Null or empty
 * titles leave the current header text in place.
 */
package com.qualarel.didi.client.web.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient2 extends WebChromeClient {

    // 目标的引用
    final Vialotion vialotion;

    TitleChromeClient2(final Vialotion vialotion) {
        this.vialotion = vialotion;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null && !"".equals(title)) {
            this.vialotion.titleView.setText(title);
        }
        super.onReceivedTitle(view, title);
    }
}
