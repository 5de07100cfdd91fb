package com.qualarel.didi.client.appmode.my.my;

class RankHelpErrorRunnable implements Runnable {
    final RankHelpWebViewClient webClient;

    RankHelpErrorRunnable(RankHelpWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        this.webClient.help.loadingView.stopLoading();
        this.webClient.help.loadingLayout.setVisibility(8);
        this.webClient.help.webView.setVisibility(8);
        this.webClient.help.reconnectLayout.setVisibility(0);
    }
}
