/*
 * Shows a toast over the password-verification activity with the stored message and style. As a
 * Runnable, the caller can post it to run later rather than showing it right away.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.ToastUtil;

class DelayedDialogShower implements Runnable {
  final PersonVerificationPwd activity;
  final String message;
  final ToastUtil.ToastStyle listener;

  DelayedDialogShower(final PersonVerificationPwd activity, final String message, final ToastUtil.ToastStyle listener) {
    this.activity = activity;
    this.message = message;
    this.listener = listener;
  }

  @Override
  public void run() {
    ToastUtil.show(this.activity, this.message, 1, this.listener);
  }
}
