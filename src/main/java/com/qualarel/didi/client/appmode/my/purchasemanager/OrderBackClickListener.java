/*
 * Click handler for the order screen's back control; it delegates to onBackPressed, so it behaves
 * exactly like the system back key.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class OrderBackClickListener implements View.OnClickListener {
    final PurchaseOrderActivity activity;

    OrderBackClickListener(PurchaseOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
