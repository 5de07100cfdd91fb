/*
 * Selects pay method code "6" with unionCheck. PayButtonClickListener pays codes 4, 5 and 6
 * without asking for a password.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class PayOptionSixClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayOptionSixClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayMethod("6", activity.unionCheck);
    }
}
