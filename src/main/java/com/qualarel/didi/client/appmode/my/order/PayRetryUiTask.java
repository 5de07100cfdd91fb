/*
 * Switches the payment dialog to its failure display on the UI thread after a reply with status
 * "2": the entry layout is hidden, the error layout is shown and the keyboard is hidden for the
 * last box.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class PayRetryUiTask implements Runnable {

  final PayResponseCallback owner;

  PayRetryUiTask(PayResponseCallback payResponseCallback) {
    owner = payResponseCallback;
  }

  @Override
  public void run() {
    owner.dialog.inputPwdLayout.setVisibility(View.GONE);
    owner.dialog.pwdErrorLayout.setVisibility(View.VISIBLE);
    owner.dialog.hideKeyboard(owner.dialog.pwdBoxes[5]);
  }
}
