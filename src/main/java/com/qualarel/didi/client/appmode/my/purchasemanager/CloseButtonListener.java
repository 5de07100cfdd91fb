/*
 * Click listener that closes the PurchaseGoodsDetailActivity it was given by calling finish(),
 * whichever view was clicked.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {

    final PurchaseGoodsDetailActivity activity;

    CloseButtonListener(PurchaseGoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
