/*
 * Dialog listener that starts a phone dial to a fixed customer-service number when the dialog is
 * confirmed, and does nothing on cancel.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;

import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.RemindDialog;

class ContactServiceDialogListener implements RemindDialog.RemindDialogListener {
    final ShowContactServiceDialogTask parent;

    ContactServiceDialogListener(ShowContactServiceDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // 拨打定义的客服电话
        String telephone = "4000000000";
        // The context is reached through the task and its callback to their activity, and the
        // application context is passed rather than the activity itself.
        Context context = parent.parent.activity.getApplicationContext();
        IntentHelper.dial(context, telephone);
    }

    @Override
    public void onCancel() {
    }
}
