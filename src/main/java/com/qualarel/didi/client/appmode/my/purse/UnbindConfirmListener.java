/*
 * Handles the unbind dialog's buttons: confirm opens the payment-password verification screen with
 * the fromForget entry through the owning click listener's detail activity, and cancel does
 * nothing.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class UnbindConfirmListener implements RemindDialog.RemindDialogListener {
    final UnbindBankCardListener owner;
    UnbindConfirmListener(UnbindBankCardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        Intent setPasswordIntent = new Intent(
                owner.detailActivity,
                PersonVerificationPwd.class);
        // With fromForget, PersonVerificationPwd shows its verify title, because only fromModify
        // keeps the modify title.
        setPasswordIntent.putExtra("from",
                PersonVerificationPwd.fromForget);
        owner.detailActivity
                .startActivity(setPasswordIntent);
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
