/*
 * Chrome client for DianDiPayWeb that copies each page title into titleView; null or empty titles,
 * or a missing titleView, leave the text unchanged.
 */
package com.qualarel.didi.client.web.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient {
    final DianDiPayWeb web;

    TitleChromeClient(DianDiPayWeb web) {
        this.web = web;
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if ((title == null) || (title.equals("")) || (web.titleView == null))
            return;
        web.titleView.setText(title);
    }
}
