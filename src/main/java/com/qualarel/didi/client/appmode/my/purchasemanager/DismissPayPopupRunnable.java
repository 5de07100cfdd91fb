package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.R;

class DismissPayPopupRunnable implements Runnable {

    final PayActivity activity;

    DismissPayPopupRunnable(PayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        // Requests the repay info of the current order, anchored at the top layout.
        activity.loader.repayCredit(activity.order.getName(), activity.findViewById(R.id.loPSCTop));
    }
}
