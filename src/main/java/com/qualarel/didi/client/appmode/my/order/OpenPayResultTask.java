package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.web.webview.ReturnAction;

import java.io.File;

/**
 * Leaves the payment-code screen for a result page by opening ReturnAction on a local EndTrsc.html
 * page with a title, a flag and a javascript: URL under "loadurl", then finishes the dialog.
 */
class OpenPayResultTask implements Runnable {

  final OrderPayInputDialog dialog;

  OpenPayResultTask(OrderPayInputDialog orderPayInputDialog) {
    this.dialog = orderPayInputDialog;
  }

  @Override
  public void run() {
    // Builds a javascript: URL that calls set with one JSON-like argument holding the common
    // parameters, current longitude and latitude, user id and dialog.orderId, each joined in its
    // plain string form.
    String params =
        "javascript:set('{\"host\":"
            + ApiConfig.commonParams
            + ",\"ver\":\"1.6.1\","
            + "\"longitude\":"
            + ClientApplication.getLocationInfo().getLongitude()
            + ",\"latitude\":"
            + ClientApplication.getLocationInfo().getLatitude()
            + ",\"userid\":"
            + ClientApplication.getInstance().getLoginInfo().getUserId()
            + ",\"orderid\":"
            + dialog.orderId
            + "}')";
    Intent intent = new Intent();
    intent.setClass(dialog, ReturnAction.class);
    intent.putExtra("title", "嘀支付");
    intent.putExtra(
        "url", "file://" + dialog.getFilesDir().toString() + File.separator + "assets/pay/EndTrsc.html");

    intent.putExtra("curr_is_idpay", true);
    intent.putExtra("loadurl", params);
    Logger.logDebug("OrderPayInputDialog", dialog.orderId);
    Logger.logDebug("OrderPayInputDialog", params);
    dialog.startActivity(intent);
    // Finishing after startActivity takes the payment-code dialog off the back stack, so leaving
    // the result page does not return to it.
    dialog.finish();
  }
}
