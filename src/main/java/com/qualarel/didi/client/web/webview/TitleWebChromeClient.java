package com.qualarel.didi.client.web.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {
    final DianShiWeb web;

    TitleWebChromeClient(DianShiWeb paramDianShiWeb) {
        this.web = paramDianShiWeb;
    }

    public void onReceivedTitle(WebView paramWebView, String paramString) {
        super.onReceivedTitle(paramWebView, paramString);
        // Null or empty titles and a missing titleView are ignored, so the title bar keeps its
        // previous text.
        if ((paramString == null) || (paramString.equals("")) || (web.titleView == null))
            return;
        web.titleView.setText(paramString);
    }
}
