/*
 * Runnable that asks the activity's data requester for the detail of productsId, passing two empty
 * strings and the loPSCTop view.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.R;

class PayOrderInitRunnable implements Runnable {

    final PayOrderActivity activity;

    PayOrderInitRunnable(PayOrderActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.dataRequester.requestProductDetail(activity.productsId, "", "", activity.findViewById(R.id.loPSCTop));

    }
}
