/*
 * Hands each order-list response to the fragment's handler as message what 0, where
 * OrderListHandler fills the list on the handler's thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.http.ResponseListener;

class OrderListCallback implements ResponseListener {
    final PurchaseOrderListFragment fragment;

    OrderListCallback(PurchaseOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(0, response));
    }
}
