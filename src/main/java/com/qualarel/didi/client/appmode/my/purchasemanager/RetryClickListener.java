/*
 * Retry listener that reloads orders for the fragment's current pageIndex without setting its
 * loading flag.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PurchaseOrderListFragment fragment;

    RetryClickListener(PurchaseOrderListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.loadOrders();
    }
}
