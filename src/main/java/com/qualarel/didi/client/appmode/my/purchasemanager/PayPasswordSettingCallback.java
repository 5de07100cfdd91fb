/*
 * Answers the prompt shown when no wallet password is set. Confirming opens PersonSetPayPassword
 * with from set to fromReset, and cancelling leaves the user on the pay screen with nothing paid.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;

import com.qualarel.didi.client.appmode.my.purse.PersonSetPayPassword;
import com.qualarel.didi.client.common.views.RemindDialog;

class PayPasswordSettingCallback implements RemindDialog.RemindDialogListener {
    final PayButtonClickListener parent;

    PayPasswordSettingCallback(PayButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(parent.activity, PersonSetPayPassword.class);
        intent.putExtra("from", PersonSetPayPassword.fromReset);
        parent.activity.startActivity(intent);
    }
}
