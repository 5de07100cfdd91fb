/*
 * Sends a click to the revenue activity's onBackPressed, so the tapped view behaves like the
 * system back key.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class RevenueBackClickListener implements View.OnClickListener {
    final StoreRevenueActivity activity;

    RevenueBackClickListener(StoreRevenueActivity storeRevenueActivity) {
        this.activity = storeRevenueActivity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
