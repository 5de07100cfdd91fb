/*
 * Handles the wrong-password dialog from RetryPasswordDialogRunnable. onCancel reopens the
 * password input with a new PayCallback for the same order so the user can retry. onConfirm opens
 * PersonSetSecurity with from set to fromLoginInfo.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.purse.PersonSetSecurity;
import com.qualarel.didi.client.common.views.RemindDialog;

class RetryPasswordCallback implements RemindDialog.RemindDialogListener {
    final RetryPasswordDialogRunnable parent;

    RetryPasswordCallback(RetryPasswordDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        // It uses the same dialog arguments as PayButtonClickListener, so the retry behaves like
        // the first attempt.
        PasswordInputDialog passwordInputDialog = new PasswordInputDialog(
                parent.owner.activity, parent.owner.activity.order, true, "", false,
                parent.owner.activity.new PayCallback(parent.owner.activity.order));
        passwordInputDialog.show();
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(parent.owner.activity, PersonSetSecurity.class);
        intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
        parent.owner.activity.startActivity(intent);
    }
}
