package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

/**
 * Close button of the pay dialog: closes it without paying.
 */
class PayCloseListener implements View.OnClickListener {
  final OrderPayInputDialog dialog;

  PayCloseListener(OrderPayInputDialog orderPayInputDialog) {
    this.dialog = orderPayInputDialog;
  }

  @Override
  public void onClick(View v) {
    dialog.finish();
  }
}
