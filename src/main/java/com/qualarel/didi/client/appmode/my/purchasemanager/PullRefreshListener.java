/*
 * Pull gesture handler for the goods list. Refresh starts over at page 1 with an empty list,
 * load-more moves one page ahead, and both are ignored while a load is running.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.XListView;

class PullRefreshListener implements XListView.XListViewListener {
    final PurchaseGoodsFragment fragment;

    PullRefreshListener(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // loading is set here and cleared by refreshList once the response has been handled.
        if (!fragment.loading) {
            fragment.loading = true;
            fragment.listView.setPullLoadEnable(false);
            fragment.page = 1;
            fragment.goodsList.clear();
            fragment.loadData(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (!fragment.loading) {
            fragment.page++;
            fragment.loading = true;
            fragment.loadData(false);
        }
    }
}
