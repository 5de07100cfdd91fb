/*
 * Sends this view's click to onBackPressed, so it behaves the same as the system back key.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class PayOrderBackClickListener implements View.OnClickListener {
    final PayOrderActivity activity;

    PayOrderBackClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
