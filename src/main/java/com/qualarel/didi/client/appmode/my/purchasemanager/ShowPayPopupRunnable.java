package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.R;

class ShowPayPopupRunnable implements Runnable {

    final PayActivity activity;

    ShowPayPopupRunnable(PayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // Shows the pay popup for the current order, anchored at the top layout.
        activity.loader.showPayPopup(activity.order.getOrderId(), activity.findViewById(R.id.loPSCTop));
    }
}
