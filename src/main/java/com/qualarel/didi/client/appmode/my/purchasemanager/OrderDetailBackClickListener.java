/*
 * Click handler for the order detail screen's back control; it delegates to onBackPressed, so it
 * behaves like the system back key.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class OrderDetailBackClickListener implements View.OnClickListener {
    final PurchaseOrderDetail activity;

    OrderDetailBackClickListener(PurchaseOrderDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
