/*
 * Receives the order-detail reply for OrderServeDetail and routes it by status. Success posts
 * ServeDetailDataTask, failure logs the info and posts MissingOrderToastTask, and reconnect resets
 * orRequest and then reloads with the same order and serve ids. Other statuses are ignored.
 */
package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ServeDetailCallback implements ResponseListener {
  final OrderServeDetail detail;

  final String orderId;

  final String serveId;

  ServeDetailCallback(OrderServeDetail orderServeDetail, String orderId, String serveId) {
    this.detail = orderServeDetail;
    this.orderId = orderId;
    this.serveId = serveId;
  }

  @Override
  public void onResponse(ResponseListener.Response response) {
    try {
      // Parsing comes first, so a body that is not JSON ends in the catch block for every status,
      // and no toast or reload follows.
      JsonWrapper w = new JsonWrapper(new JSONObject(response.getJson()));
      Logger.logDebug("OrderServeDetail", "json=" + response.getJson());
      String info = response.getInfo();
      switch (response.getStatus()) {
        case OK:
          detail.runOnUiThread(new ServeDetailDataTask(this, w));
          break;
        case FAILED:
          Logger.logDebug("OrderServeDetail", "info=" + info);
          detail.runOnUiThread(new MissingOrderToastTask(this));
          break;
        case RECONNECT:
          detail.orRequest.reconnect();
          detail.loadServeDetail(orderId, serveId);
          break;
        default:
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
