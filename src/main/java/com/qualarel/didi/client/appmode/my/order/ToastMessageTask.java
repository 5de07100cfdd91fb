/*
 * Runnable that shows message as a short toast with the payment dialog as context, so it is meant
 * to run on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.widget.Toast;

class ToastMessageTask implements Runnable {

  final String message;

  final OrderPayInputDialog dialog;

  ToastMessageTask(OrderPayInputDialog orderPayInputDialog, String msg) {
    this.dialog = orderPayInputDialog;
    this.message = msg;
  }

  @Override
  public void run() {
    Toast.makeText(dialog, message, Toast.LENGTH_SHORT).show();
  }
}
