/*
 * Click handler on the order detail screen that reads the order type from serveDetail, which
 * ServeDetailDataTask fills in, and opens the receipt dialog for "4" or the consume reminder for
 * any other value.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class DetailActionClickListener implements View.OnClickListener {

  final OrderServeDetail detail;

  DetailActionClickListener(OrderServeDetail orderServeDetail) {
    this.detail = orderServeDetail;
  }

  @Override
  public void onClick(View v) {
    // 订单类型为 "4" 时走单独的处理
    if (detail.serveDetail.getOrder_type().equals("4")) {
      detail.showReceiptDialog();
    } else {
      detail.showConsumeReminder();
    }
  }
}
