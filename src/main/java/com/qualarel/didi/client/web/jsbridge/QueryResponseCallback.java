/*
 * Receives the reply to WebJsInterface.queryViolation, parses its body as JSON and shows the info
 * field through ToastInfoTask on the UI thread. It does this whatever the response status is, and
 * a body that fails to parse is only printed.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class QueryResponseCallback implements ResponseListener {
    final WebJsInterface owner;

    QueryResponseCallback(WebJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            ((Activity) owner.context).runOnUiThread(new ToastInfoTask(this, json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
