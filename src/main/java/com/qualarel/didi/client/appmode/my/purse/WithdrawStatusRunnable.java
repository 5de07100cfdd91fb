/*
 * Chooses what follows a failed withdrawal from the response's "status" string. "2" shows a
 * RemindDialog wired to ForgetPasswordDialogListener and "3" one wired to RetryDialogListener.
 * Anything else, including a missing status, passes the message to showPasswordDigits. Every
 * branch then finishes the PIN dialog.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.RemindDialog;

class WithdrawStatusRunnable implements Runnable {
    final WithdrawResponseListener owner;
    final JsonWrapper response;
    final String message;

    WithdrawStatusRunnable(WithdrawResponseListener owner, JsonWrapper response, String message) {
        this.owner = owner;
        this.response = response;
        this.message = message;
    }

    public void run() {
        if ("2".equals(this.response.getString("status"))) {
            (new RemindDialog(PersonalWithdraw.activityContext, this.message, "取消", "忘记密码", new ForgetPasswordDialogListener(this))).show();
            owner.dialog.finish();
        } else if ("3".equals(this.response.getString("status"))) {
            new RemindDialog(PersonalWithdraw.activityContext, this.message, "忘记密码", "重新输入", new RetryDialogListener(this)).show();
            owner.dialog.finish();
        } else {
            owner.dialog.showPasswordDigits(this.message);
            owner.dialog.finish();
        }
    }
}
