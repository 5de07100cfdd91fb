/*
 * Retry handler that requests the current page again at once, without posting the loading view
 * first.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final PurchaseGoodsFragment fragment;

    ReloadClickListener(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(false);
    }
}
