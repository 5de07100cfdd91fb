/*
 * Click handler for the filter bar that opens the shelf filter popup, or closes it if it is
 * already showing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final PurchaseGoodsFragment fragment;

    FilterClickListener(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleFilterPopup();
    }
}
