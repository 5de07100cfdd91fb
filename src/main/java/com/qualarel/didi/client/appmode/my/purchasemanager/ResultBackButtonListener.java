/*
 * Click listener that passes a click straight to the PayResultActivity's onBackPressed, the method
 * the system back key also reaches.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class ResultBackButtonListener implements View.OnClickListener {

    final PayResultActivity activity;

    ResultBackButtonListener(PayResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
