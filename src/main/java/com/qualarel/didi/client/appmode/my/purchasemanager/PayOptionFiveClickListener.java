/*
 * Selects pay method code "5" with alipayCheck. Codes 4, 5 and 6 are the ones
 * PayButtonClickListener pays without a password.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class PayOptionFiveClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayOptionFiveClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayMethod("5", activity.alipayCheck);
    }
}
