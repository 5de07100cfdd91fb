/*
 * Chrome client that copies each page title reported by the WebView into the owning
 * AdvertisementWeb's title view.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdvertisementChromeClient extends WebChromeClient {

    final AdvertisementWeb activity;

    AdvertisementChromeClient(AdvertisementWeb activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // titleView must be set first; initLayout does this before initData installs this client.
        activity.titleView.setText(title);
        super.onReceivedTitle(view, title);

    }
}
