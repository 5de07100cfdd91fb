/*
 * Shows the server's "info" text in a two-button dialog, where only confirm acts, opening the
 * security settings through SecuritySettingCallback. As a Runnable it can be handed to the UI
 * thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.RemindDialog;

class ForgotPasswordDialogRunnable implements Runnable {
    final PayOrderCallback owner;
    final JsonWrapper json;

    ForgotPasswordDialogRunnable(PayOrderCallback owner, JsonWrapper json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        new RemindDialog(owner.activity, json.getString("info"), "取消",
                "忘记密码", new SecuritySettingCallback(this)).show();
    }
}
