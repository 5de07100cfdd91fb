/*
 * Receives the server reply to an OrderServeChakanComment screen's comment request and routes it
 * by status. A successful reply goes to ChakanCommentDataTask on the UI thread, a failure is only
 * logged, and a reconnect status resets the screen's requestTask and then loads the same comment
 * again.
 */
package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ChakanCommentCallback implements ResponseListener {

  final OrderServeChakanComment comment;

  /**
   * Kept with serveId so that a reconnect can repeat the request with the same pair.
   */
  final String orderId;

  final String serveId;

  ChakanCommentCallback(
      OrderServeChakanComment orderServeChakanComment, String orderId, String serveId) {
    this.comment = orderServeChakanComment;
    this.orderId = orderId;
    this.serveId = serveId;
  }

  @Override
  public void onResponse(ResponseListener.Response response) {
    try {
      // The body is parsed before the status is checked, so a body that is not JSON ends in the
      // catch block for every status, RECONNECT included.
      JsonWrapper w = new JsonWrapper(new JSONObject(response.getJson()));
      Logger.logDebug("OrderServeChakanComment", "json=" + response.getJson());
      String info = response.getInfo();
      switch (response.getStatus()) {
        case OK:
          comment.runOnUiThread(new ChakanCommentDataTask(this, w));
          break;
        case FAILED:
          Logger.logDebug("OrderServeChakanComment", "info=" + info);
          break;
        case RECONNECT:
          comment.requestTask.reconnect();
          comment.loadComment(orderId, serveId);
          break;
        default:
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
