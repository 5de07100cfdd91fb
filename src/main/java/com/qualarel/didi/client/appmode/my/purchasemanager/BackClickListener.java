/*
 * Click handler that sends a tap on its view to the buying center's ordinary back-press handling.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BuyingCenterActivity activity;

    BackClickListener(BuyingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
