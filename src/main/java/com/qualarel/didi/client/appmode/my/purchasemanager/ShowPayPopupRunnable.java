package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.R;

class ShowPayPopupRunnable implements Runnable {

    final PayActivity activity;

    ShowPayPopupRunnable(PayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // Requests the pay info of the current order, anchored at the top layout.
        activity.loader.payOrder(activity.order.getName(), activity.findViewById(R.id.loPSCTop));
    }
}
