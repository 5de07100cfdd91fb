/*
 * Handler whose handleMessage ignores every message; Runnables posted to it still run, since
 * Android runs those directly.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Handler;
import android.os.Message;

class VerificationHandler extends Handler {
  final PersonVerificationPwd activity;

  VerificationHandler(PersonVerificationPwd activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {

  }
}
