/*
 * Sends the credit plan's selected ids to the pay screen launcher when the confirm view is
 * clicked.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final CreditPlanActivity activity;

    ConfirmClickListener(CreditPlanActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The adapter must already exist here; UpdateCreditPlanRunnable creates it once the plan
        // has loaded.
        PayActivityLauncher.startPay(activity, activity.creditAdapter.getSelectedIds());
    }
}
