package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

/**
 * Handles the mall order detail response. It keeps the order id so RECONNECT can reload the same
 * order.
 */
class MallDetailHolder implements ResponseListener {
  final OrderMallDetailActivity activity;

  final String orderId;

  MallDetailHolder(OrderMallDetailActivity activity, String orderId) {
    this.activity = activity;
    this.orderId = orderId;
  }

  @Override
  public void onResponse(ResponseListener.Response response) {
    try {
      JsonWrapper w = new JsonWrapper(new JSONObject(response.getJson()));
      Logger.logDebug("OrderMallDetailActivity", "json=" + response.getJson());
      switch (response.getStatus()) {
        case OK:
          activity.runOnUiThread(new ServeDetailLoadTask(this, w));
          break;
        case FAILED:
          activity.runOnUiThread(new OrderNotExistToast(this));
          break;
        case RECONNECT:
          activity.orderRequest.reconnect();
          activity.loadOrderData(activity.userId, orderId);
          break;
        default:
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
