/*
 * Converts the SearchRedbagNew search response into messages for SearchRedbagNewHandler. An OK
 * status sends what 1 with the data object. Any other status sends what 0 with the server's info
 * text. A body that is not valid JSON sends what 0 with an empty string.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class SearchRedbagNewResponseCallback implements ResponseListener {
    final SearchRedbagNew owner;

    SearchRedbagNewResponseCallback(SearchRedbagNew owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response response) {

        Message msg = null;
        try {
            // The body is parsed before the status is checked, so a failed request whose body is
            // not JSON lands in the catch.
            JSONObject object = new JSONObject(response.getJson());
            JsonWrapper jw = new JsonWrapper(object);
            String result = jw.getString("info");
            DebugLog.logDebug(SearchRedbagNew.TAG, "" + response.getJson());
            DebugLog.logDebug(SearchRedbagNew.TAG, "info=" + result);
            switch (response.getStatus()) {
                case OK:
                    // The message is queued to the handler's thread, where the screen is updated.
                    msg = owner.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = jw.getObject("data");
                    owner.handler.sendMessage(msg);
                    break;
                default:
                    msg = owner.handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = result;
                    owner.handler.sendMessage(msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg = owner.handler.obtainMessage();
            msg.what = 0;
            msg.obj = "";
            owner.handler.sendMessage(msg);
        }
    }
}
