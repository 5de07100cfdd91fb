/*
 * Popup button handler that dials the order's getCode number and then dismisses the phone popup,
 * which it expects to be non-null.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.common.utils.IntentHelper;

class CopySecondaryClickListener implements View.OnClickListener{
    final PurchaseOrderDetail activity;

    CopySecondaryClickListener(PurchaseOrderDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentHelper.dial(activity, activity.orderItem.getCode());
        activity.phonePopup.dismiss();
    }
}
