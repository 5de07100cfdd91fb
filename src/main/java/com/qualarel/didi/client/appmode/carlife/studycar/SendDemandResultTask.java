/*
 * Runs on the UI thread with a raw send-demand response, parsing it and branching on the transport
 * status from getStatus rather than on a JSON field.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.Toast;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送需求
 */
class SendDemandResultTask implements Runnable {
    final SendDemandCallback parent;
    final ResponseListener.Response response;
    
    SendDemandResultTask(final SendDemandCallback parent, final ResponseListener.Response response) {
        this.parent = parent;
        this.response = response;
    }
    
    @Override
    public void run() {
        try {
            // Parsed before the switch, so a body that is not a JSON object is only logged and
            // neither the finish nor the toast happens.
            final JsonWrapper json = new JsonWrapper(
                    new JSONObject(response.getJson()));

            switch (response.getStatus()) {
                case OK:
                    parent.activity.finish();

                default:
                    // Shows the server "info" text; appending "" turns a null result into the text
                    // "null".
                    Toast.makeText(parent.activity, json.getString("info") + "",
                            Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
