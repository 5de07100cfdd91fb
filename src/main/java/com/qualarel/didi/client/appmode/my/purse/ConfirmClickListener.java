/*
 * Hides the soft keyboard for the clicked view before dismissing the exchange popup, so the
 * keyboard does not stay open after the popup closes.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  final ExchangePopupWindow owner;

  ConfirmClickListener(ExchangePopupWindow owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.hideKeyboard(v);
    this.owner.dismiss();
  }
}
