/*
 * Builds and shows the forgot-password dialog with the given message over the callback's activity.
 * As a Runnable, the callback can post it to run later. Button presses are handled by
 * ForgotPasswordDialogListener, which keeps a reference to this runnable.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.RemindDialog;

class ForgotPasswordDialogRunnable implements Runnable {
  final VerifyPayPasswordCallback outer;
  final String message;

  ForgotPasswordDialogRunnable(final VerifyPayPasswordCallback outer, final String message) {
    this.outer = outer;
    this.message = message;
  }

  @Override
  public void run() {
    RemindDialog dialogForget = new RemindDialog(this.outer.activity, this.message, "取消", "忘记密码",
        new ForgotPasswordDialogListener(this));
    dialogForget.show();
  }
}
