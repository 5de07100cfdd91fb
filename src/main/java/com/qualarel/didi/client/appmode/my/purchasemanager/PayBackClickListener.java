/*
 * Routes a click on the pay screen's back view to the activity's normal back handling, as if the
 * back key were pressed.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class PayBackClickListener implements View.OnClickListener {

    final PayActivity activity;

    PayBackClickListener(PayActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
