/*
 * Selects payment code "2" with the change checkbox only when hasBalance is true, meaning the
 * loaded balance covers the order amount; otherwise the click is ignored.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class BalancePayClickListener implements View.OnClickListener {
    final PayActivity activity;

    BalancePayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasBalance) {
            activity.selectPayMethod("2", activity.changeCheck);
        }
    }
}
