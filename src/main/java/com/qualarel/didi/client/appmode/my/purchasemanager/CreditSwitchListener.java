package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.CompoundButton;

class CreditSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final CreditPlanActivity activity;

    CreditSwitchListener(CreditPlanActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

        // The adapter exists only after the plan has loaded; toggling earlier does nothing.
        if (activity.creditAdapter != null) {

            activity.creditAdapter.selectAll(arg1);
        }
    }
}
