/*
 * Cancel handler on the payment-code screen. It hides both the code-entry and the error layouts,
 * then shows a PayPasswordDialog whose close event, through PayCancelCallback, finishes the
 * screen.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.common.views.PayPasswordDialog;

class PayCancelClickListener implements View.OnClickListener {

  final OrderPayInputDialog dialog;

  PayCancelClickListener(OrderPayInputDialog orderPayInputDialog) {
    this.dialog = orderPayInputDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.inputPwdLayout.setVisibility(View.GONE);
    dialog.pwdErrorLayout.setVisibility(View.GONE);
    PayPasswordDialog passwordDialog = new PayPasswordDialog(dialog, 3, "");
    passwordDialog.setListener(new PayCancelCallback(this));
    passwordDialog.show();
  }
}
