/*
 * Selects pay method code "4" with wechatCheck. PayButtonClickListener pays codes 4, 5 and 6
 * without asking for a password.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class PayOptionFourClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayOptionFourClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayMethod("4", activity.wechatCheck);
    }
}
