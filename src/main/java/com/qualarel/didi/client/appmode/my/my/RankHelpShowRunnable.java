package com.qualarel.didi.client.appmode.my.my;

class RankHelpShowRunnable implements Runnable {
    final RankHelpWebViewClient webClient;

    RankHelpShowRunnable(RankHelpWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        this.webClient.help.loadingView.stopLoading();
        this.webClient.help.loadingLayout.setVisibility(8);
        this.webClient.help.webView.setVisibility(0);
        this.webClient.help.reconnectLayout.setVisibility(8);
    }
}
