/*
 * Retry handler for the payment-code error state: it restores the entry layout, hides the error
 * layout, focuses the last box (index 5) and passes that box with "1" to
 * OrderPayInputDialog.setTextDelayed.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class PayRetryClickListener implements View.OnClickListener {

  final OrderPayInputDialog dialog;

  PayRetryClickListener(OrderPayInputDialog orderPayInputDialog) {
    this.dialog = orderPayInputDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.inputPwdLayout.setVisibility(View.VISIBLE);
    dialog.pwdErrorLayout.setVisibility(View.GONE);
    dialog.pwdBoxes[5].requestFocus();

    OrderPayInputDialog.setTextDelayed(dialog.pwdBoxes[5], "1");
  }
}
