/*
 * Finishes the password-verification activity as soon as any broadcast it is registered for
 * arrives.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者 ，结束当前的activity
 */
class FinishOnReceiveReceiver2 extends BroadcastReceiver {
  final PersonVerificationPwd activity;

  FinishOnReceiveReceiver2(PersonVerificationPwd activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // 关闭广播
    this.activity.unregisterReceiver(this);
    // 关闭Activity
    this.activity.finish();
  }
}
