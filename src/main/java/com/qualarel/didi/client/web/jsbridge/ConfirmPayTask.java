/*
 * Opens the payment-confirmation page for one order, run on the UI thread by OrderSubmitCallback.
 * It builds a javascript:set(...) call from the shared request parameters, the current location,
 * the user id and the order id in message. It puts that call and a local HTML path into an Intent
 * for DianDiPayWeb, raises the static PayJsInterface.IS_FROM_MALL_ORDER flag and starts the
 * activity through the owner's context.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;

import java.io.File;

class ConfirmPayTask implements Runnable {
    final OrderSubmitCallback parent;
    final String message;

    ConfirmPayTask(OrderSubmitCallback orderSubmitCallback, String message) {
        this.parent = orderSubmitCallback;
        this.message = message;
    }

    @Override
    public void run() {
        // Values are spliced in without quotes, so a message of 42 ends the call with
        // "orderid":42}').
        String set = "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                "\"ver\":\"1.6.1\"," + "\"longitude\":" + ClientApplication.getInstance().getLocationInfo().getLongitude() + "," +
                "\"latitude\":" + ClientApplication.getInstance().getLocationInfo().getLatitude() + "," + "\"userid\":" + ClientApplication.getInstance().getLoginInfo().userId + "," +
                "\"orderid\":" + message + "}')";
        Intent intent = new Intent();
        intent.setClass(parent.owner.context, DianDiPayWeb.class);
        intent.putExtra("title", "确认支付");
        intent.putExtra("url", "file://" + parent.owner.context.getFilesDir().toString() + File.separator + "assets/pay/ConfirmPay.html");
        intent.putExtra("loadurl", set);
        intent.putExtra("type", 1);
        intent.putExtra("isformMallOrder", "1");//是商城端订单标识
        // The static flag already holds "1" by the time startActivity runs.
        PayJsInterface.IS_FROM_MALL_ORDER = "1";
        intent.putExtra("currIsConfirmPay", true);

        DebugLog.logDebug("JsInterfaceImpl", message);
        DebugLog.logDebug("JsInterfaceImpl", set);
        parent.owner.context.startActivity(intent);
    }
}
