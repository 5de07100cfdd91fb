/*
 * Callback that parses a response body as JSON and, on OK status only, passes its "data" string to
 * DianShiWeb.sendImageToPage. Any other status is ignored, and a body that fails to parse is only
 * printed.
 */
package com.qualarel.didi.client.web.webview;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.DebugLog;

class ResponseCallback implements ResponseListener {
    final DianShiWeb web;

    ResponseCallback(DianShiWeb web) {
        this.web = web;
    }

    public void onResponse(ResponseListener.Response response) {
        try {
            DebugLog.logDebug(DianShiWeb.TAG, "receiveInfo:" + response.getJson());
            // Parsing happens before the status check, so even a non-OK response with a malformed
            // body ends in the catch.
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response
                    .getJson()));
            switch (response.getStatus()) {
                case OK: {
                    String data = jsonWrapper.getString("data");
                    web.sendImageToPage(data);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
