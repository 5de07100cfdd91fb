/*
 * Listener for the PayPasswordDialog opened by PayCancelClickListener; when that dialog closes, it
 * also finishes the payment-code screen through the owner's dialog reference.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.PayPasswordDialog;

class PayCancelCallback implements PayPasswordDialog.PasswordDialogListener {

  final PayCancelClickListener owner;

  PayCancelCallback(PayCancelClickListener payCancelClickListener) {
    owner = payCancelClickListener;
  }

  @Override
  public void onClose() {
    owner.dialog.finish();
  }
}
