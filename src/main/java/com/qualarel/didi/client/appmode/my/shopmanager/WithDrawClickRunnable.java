/*
 * When run, has the withdraw activity's top loader send the to-bank request for its account id,
 * passing along the view it was built with.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class WithDrawClickRunnable implements Runnable {
    final ShopWithDrawActivity activity;
    final View view;

    WithDrawClickRunnable(ShopWithDrawActivity shopWithDrawActivity, View view) {
        this.activity = shopWithDrawActivity;
        this.view = view;
    }

    public void run() {
        this.activity.topLoader.loadToBank(this.activity.accountId, this.view);
    }
}
