/*
 * Click handler that hands control back from the OrderServeDetail screen by calling its
 * finishWithResult.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class DetailReloadClickListener implements View.OnClickListener {

  final OrderServeDetail detail;

  DetailReloadClickListener(OrderServeDetail orderServeDetail) {
    this.detail = orderServeDetail;
  }

  @Override
  public void onClick(View v) {
    detail.finishWithResult();
  }
}
