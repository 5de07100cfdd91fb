/*
 * Parses the balance-exchange response and hands its "info" text to the popup's handler. Any
 * outcome is routed as a message, so the handler decides how the popup reacts.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class BalanceInfoCallback implements ResponseListener {
  final ExchangePopupWindow owner;

  BalanceInfoCallback(ExchangePopupWindow owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(ResponseListener.Response response) {
    DebugLog.logDebug("DialogForDuihuanYue", "网络请求receiveInfo=" + response.getJson());
    String info;
    try {
      info =
          new JsonWrapper(new JSONObject(response.getJson())).getString("info");
      // An OK status posts what 1 and every other status posts what 0, each carrying the info
      // string as obj. If the JSON does not parse, the stack trace is printed and nothing is
      // posted, so the handler never hears about the response.
      switch (response.getStatus()) {
        case OK:
          owner.handler.sendMessage(owner.handler.obtainMessage(1, info));
          break;
        default:
          owner.handler.sendMessage(owner.handler.obtainMessage(0, info));
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
