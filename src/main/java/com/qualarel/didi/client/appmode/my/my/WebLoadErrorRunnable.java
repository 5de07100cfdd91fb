package com.qualarel.didi.client.appmode.my.my;

class WebLoadErrorRunnable implements Runnable {
    final PersonalRankWebViewClient webClient;

    WebLoadErrorRunnable(PersonalRankWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        this.webClient.rank.loadingView.stopLoading();
        this.webClient.rank.loadingLayout.setVisibility(8);
        this.webClient.rank.webView.setVisibility(8);
        this.webClient.rank.reconnectLayout.setVisibility(0);
    }
}
