/*
 * Shows a failure message as a tip toast on the withdraw activity. WithDrawResponseListener posts
 * it to the UI thread with the response's info text on a FAILED status.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.TipsToast;

class WithDrawFailToast implements Runnable {
    final WithDrawResponseListener parent;
    final String message;

    WithDrawFailToast(WithDrawResponseListener withDrawResponseListener, String str) {
        this.parent = withDrawResponseListener;
        this.message = str;
    }

    public void run() {
        TipsToast.showTips(this.parent.activity, this.message, 1);
    }
}
