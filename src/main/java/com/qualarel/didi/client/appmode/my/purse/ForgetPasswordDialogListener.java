/*
 * Handles a RemindDialog shown after a failed withdrawal. Confirming starts PersonSetSecurity from
 * the PIN dialog with "from" set to fromLoginInfo, and cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class ForgetPasswordDialogListener implements RemindDialog.RemindDialogListener {
    final WithdrawStatusRunnable parent;

    ForgetPasswordDialogListener(WithdrawStatusRunnable parent) {
        this.parent = parent;
    }

    public void onConfirm() {
        Intent intent = new Intent(parent.owner.dialog, PersonSetSecurity.class);
        intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
        parent.owner.dialog.startActivity(intent);
    }

    public void onCancel() {
    }
}
