/*
 * Applies the select-all switch state to every row of the credit plan adapter.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.CompoundButton;

class CreditSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final CreditPlanActivity activity;

    CreditSwitchListener(CreditPlanActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The adapter stays null until the plan has loaded, so toggling the switch before then
        // does nothing.
        if (activity.creditAdapter != null) {

            activity.creditAdapter.selectAll(isChecked);
        }
    }
}
