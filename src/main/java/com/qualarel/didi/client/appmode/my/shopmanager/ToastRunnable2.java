/*
 * Keeps a message and, when run, shows it with TipsToast on the activity of the
 * ShopWithDrawResponseListener it was built with.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.TipsToast;

class ToastRunnable2 implements Runnable {
    final ShopWithDrawResponseListener owner;
    final String message;

    ToastRunnable2(ShopWithDrawResponseListener shopWithDrawResponseListener, String str) {
        this.owner = shopWithDrawResponseListener;
        this.message = str;
    }

    public void run() {
        TipsToast.showTips(this.owner.activity, this.message, 1);
    }
}
