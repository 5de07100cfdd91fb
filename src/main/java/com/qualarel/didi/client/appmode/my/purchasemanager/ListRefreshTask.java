/*
 * Runnable posted by loadData(true) that shows the loading view and then starts the product
 * request with the given parameters, so the loading view is up before the call goes out.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import java.util.HashMap;

class ListRefreshTask implements Runnable {
    final PurchaseGoodsFragment fragment;
    final HashMap params;

    ListRefreshTask(PurchaseGoodsFragment fragment, HashMap params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void run() {
        fragment.showLoading();
        fragment.requester.requestMyProducts(params, false, null);
    }
}
