/*
 * Reveals the loaded personal rank page: it stops the loading animation, hides the loading and
 * reconnect layouts, and shows the web view as the only one visible.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class WebLoadSuccessRunnable implements Runnable {
    final PersonalRankWebViewClient webClient;

    WebLoadSuccessRunnable(PersonalRankWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        this.webClient.rank.loadingView.stopLoading();
        this.webClient.rank.loadingLayout.setVisibility(View.GONE);
        this.webClient.rank.webView.setVisibility(View.VISIBLE);
        this.webClient.rank.reconnectLayout.setVisibility(View.GONE);
    }
}
