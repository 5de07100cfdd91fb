/*
 * Receives the outcome of an external payment and opens PayResultInfoActivity for it. Success and
 * failure are handled the same way: the PayStatus goes in as payResultCode and the message as
 * payResultMsg, while payModel and payId are not used. The payment dialog is not finished here,
 * and onOrderReady does nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;

import com.qualarel.didi.client.common.pay.PayResultInfoActivity;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.util.HashMap;

class PayResultListener implements PayCallback {

  final OrderPayInputDialog dialog;

  PayResultListener(OrderPayInputDialog orderPayInputDialog) {
    this.dialog = orderPayInputDialog;
  }

  @Override
  public void onSuccess(PayStatus payStatus, PayModel payModel, String payId, String msg) {
    Intent intent = new Intent(dialog, PayResultInfoActivity.class);
    intent.putExtra("payResultCode", payStatus);
    intent.putExtra("payResultMsg", msg);
    dialog.startActivity(intent);
  }

  @Override
  public void onOrderReady(String s, String s1, HashMap hashMap) {}

  @Override
  public void onFailure(PayStatus payStatus, PayModel payModel, String payId, String msg) {
    Intent intent = new Intent(dialog, PayResultInfoActivity.class);
    intent.putExtra("payResultCode", payStatus);
    intent.putExtra("payResultMsg", msg);
    dialog.startActivity(intent);
  }
}
