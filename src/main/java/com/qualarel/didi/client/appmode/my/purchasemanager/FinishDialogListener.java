/*
 * Reminder-dialog handler for ShopDescribeActivity. Cancelling closes the activity without setting
 * a result here, while confirming leaves it open.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.views.RemindDialog;

class FinishDialogListener implements RemindDialog.RemindDialogListener {

    private ShopDescribeActivity activity;

    public FinishDialogListener(ShopDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onConfirm() {

    }
}
