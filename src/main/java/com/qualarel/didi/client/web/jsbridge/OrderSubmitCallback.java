/*
 * Handles the response to an order submission made for a JsInterfaceImpl. It parses the response
 * body as JSON and branches first on the response status. An OK response hands the data field to
 * ConfirmPayTask on the UI thread. For any other response, a body status of "2" opens the
 * payment-result page in ReturnAction, and every other value shows the info field through
 * ToastErrorTask. Both tasks reach the context through this object's owner field.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.webview.ReturnAction;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitCallback implements ResponseListener {
    final JsInterfaceImpl owner;

    OrderSubmitCallback(JsInterfaceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final Response response) {
        try {
            // A body that is not a JSON object throws JSONException, which is only printed, so the
            // user sees nothing.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));

            String set;
            DebugLog.logDebug("zhangsan", "提交订单" + response.getJson());
            switch (response.getStatus()) {
                case OK:
                    final String data = json.getString("data");
                    ((Activity) owner.context).runOnUiThread(new ConfirmPayTask(this, data));
                    break;
                default:
                    // Here the body's own status field picks the branch. For example, a non-OK
                    // response whose body has status "2" still goes to the result page.
                    if ("2".equals(json.getString("status"))) {
                        set = "javascript:set('{\"host\":" + ApiConfig.commonParams + "," +
                                "\"ver\":\"1.6.1\"," + "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + "," +
                                "\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "," + "\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "," +
                                "\"orderid\":" + json.getString("data") + "}')";
                        Intent intent = new Intent();
                        intent.setClass(owner.context, ReturnAction.class);
                        intent.putExtra("title", "支付结果");
                        intent.putExtra("url", "file://" + owner.context.getFilesDir().toString() + File.separator + "assets/pay/EndTrsc.html");
                        // The result page gets the same set(...) init call as the confirm page,
                        // with the data field as orderid.
                        intent.putExtra("curr_is_idpay", true);
                        intent.putExtra("loadurl", set);

                        DebugLog.logDebug("JsInterfaceImpl", json.getString("data"));
                        DebugLog.logDebug("JsInterfaceImpl", set);

                        owner.context.startActivity(intent);
                    } else {
                        ((Activity) owner.context).runOnUiThread(new ToastErrorTask(this, json));
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
