/*
 * Click listener that closes the PurchaseGoodsDetailActivity it was given by calling finish(),
 * whichever view was clicked.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PurchaseGoodsDetailActivity activity;

    CloseClickListener(PurchaseGoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
