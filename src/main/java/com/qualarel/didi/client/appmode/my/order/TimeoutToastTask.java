/*
 * Shows a long toast announcing a timeout retry; PayResponseCallback posts it just before it
 * resubmits the code.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.widget.Toast;

class TimeoutToastTask implements Runnable {

  final PayResponseCallback owner;

  TimeoutToastTask(PayResponseCallback payResponseCallback) {
    owner = payResponseCallback;
  }

  @Override
  public void run() {
    Toast.makeText(owner.dialog, "超时重试", Toast.LENGTH_LONG).show();
  }
}
