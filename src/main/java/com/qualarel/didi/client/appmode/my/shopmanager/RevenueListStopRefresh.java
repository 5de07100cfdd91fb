/*
 * Ends both list animations after a revenue list response and undoes a page increment when that
 * response failed.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class RevenueListStopRefresh implements Runnable {
    final RevenueListResponseListener parent;

    RevenueListStopRefresh(RevenueListResponseListener revenueListResponseListener) {
        this.parent = revenueListResponseListener;
    }

    public void run() {
        this.parent.activity.listView.stopRefresh();
        this.parent.activity.listView.stopLoadMore();
        // Page 1 is never decremented, so a failed refresh leaves page at 1. For example, a failed
        // load of page 3 returns page to 2.
        if (!this.parent.loaded && this.parent.activity.page > 1)
            this.parent.activity.page--;// 加载失败回退页码
    }
}
