package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.R;

class DismissPayPopupRunnable implements Runnable {

    final PayActivity activity;

    DismissPayPopupRunnable(PayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // Dismisses the current order's pay popup, with the same anchor used to show it.
        activity.loader.dismissPayPopup(activity.order.getOrderId(), activity.findViewById(R.id.loPSCTop));
    }
}
