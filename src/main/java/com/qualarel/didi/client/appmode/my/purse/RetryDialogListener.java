/*
 * Handles a RemindDialog shown after a failed withdrawal. Confirming reopens DialogForTiXianMima
 * with the same amount under "yuan" so the PIN can be entered again. Cancelling opens
 * PersonSetSecurity with "from" set to fromLoginInfo.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class RetryDialogListener implements RemindDialog.RemindDialogListener {
    final WithdrawStatusRunnable parent;

    RetryDialogListener(WithdrawStatusRunnable parent) {
        this.parent = parent;
    }

    public void onConfirm() {
        Intent i = new Intent(parent.owner.dialog, DialogForTiXianMima.class);
        i.putExtra("yuan", parent.owner.dialog.amount);
        parent.owner.dialog.startActivity(i);
    }

    public void onCancel() {
        Intent intent = new Intent(parent.owner.dialog, PersonSetSecurity.class);
        intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
        parent.owner.dialog.startActivity(intent);
    }
}
