/*
 * Parses the delivery detail response. On success it passes the data object to the logistics
 * handler as a message with arg1 set to 1, so the views are filled on the handler's thread. On a
 * reconnect status it resets the loader and repeats the same delivery detail request for the
 * stored order id. Failures, timeouts and other statuses are only logged.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class LogisticsCallback implements ResponseListener {

    final MyLogistics logistics;

    LogisticsCallback(MyLogistics logistics) {

        this.logistics = logistics;
    }

    @Override
    public void onResponse(Response response) {

        try {
            // The body is parsed before the status is checked, so an unparsable body reaches the
            // catch below whatever the status.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("MyLogistics", "OK");
                    Message msg = new Message();
                    // LogisticsHandler acts only on an arg1 of 1.
                    msg.arg1 = 1;
                    msg.obj = json.getObject("data");
                    logistics.handler.sendMessage(msg);
                    break;

                case FAILED:
                    Logger.logDebug("MyLogistics", "FAILED");
                    break;

                case TIMEOUT:
                    Logger.logDebug("MyLogistics", "TIMEOUT");
                    break;

                case RECONNECT:
                    Logger.logDebug("MyLogistics", "RECONNECT");
                    logistics.loader.reconnect();
                    logistics.loader.requestDeliveryDetail(logistics.orderId, logistics.topView, true);
                    break;

                default:
                    Logger.logDebug("MyLogistics", "other");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
