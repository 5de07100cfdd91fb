/*
 * Reveals the loaded rank help page: it stops the loading animation, hides the loading and
 * reconnect layouts, and leaves the web view as the only one visible.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class RankHelpShowRunnable implements Runnable {
    final RankHelpWebViewClient webClient;

    RankHelpShowRunnable(RankHelpWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        this.webClient.help.loadingView.stopLoading();
        this.webClient.help.loadingLayout.setVisibility(View.GONE);
        this.webClient.help.webView.setVisibility(View.VISIBLE);
        this.webClient.help.reconnectLayout.setVisibility(View.GONE);
    }
}
