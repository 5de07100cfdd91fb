package com.qualarel.didi.client.appmode.my.purchasemanager;

class RefreshDoneTask implements Runnable {

    final BuyingCenterResponseHandler handler;

    RefreshDoneTask(BuyingCenterResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Ends both the pull-down and load-more animations, then clears the flag so the next
        // request can run.
        handler.activity.listView.stopRefresh();
        handler.activity.listView.stopLoadMore();
        handler.activity.isRefreshing = false;
    }
}
