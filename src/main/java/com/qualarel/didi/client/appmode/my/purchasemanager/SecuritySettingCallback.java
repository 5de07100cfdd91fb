/*
 * Handles the dialog from ForgotPasswordDialogRunnable. Cancel only closes it, and confirm opens
 * PersonSetSecurity with from set to fromLoginInfo, the same screen RetryPasswordCallback's
 * confirm opens.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.purse.PersonSetSecurity;
import com.qualarel.didi.client.common.views.RemindDialog;

class SecuritySettingCallback implements RemindDialog.RemindDialogListener {
    final ForgotPasswordDialogRunnable parent;

    SecuritySettingCallback(ForgotPasswordDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(parent.owner.activity, PersonSetSecurity.class);
        intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
        parent.owner.activity.startActivity(intent);
    }
}
