/*
 * Ends a product-list load on the UI thread: stops both list indicators, rolls the page back
 * unless the handler kept it, and clears isRefreshing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class RefreshDoneTask implements Runnable {

    final BuyingCenterResponseHandler handler;

    RefreshDoneTask(BuyingCenterResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.listView.stopRefresh();
        handler.activity.listView.stopLoadMore();
        // Page 1 is never rolled back; a failed load of page 3 returns to 2.
        if (!handler.keepPage && handler.activity.page > 1)
            handler.activity.page--;// 加载失败回退页码
        handler.activity.isRefreshing = false;
    }
}
