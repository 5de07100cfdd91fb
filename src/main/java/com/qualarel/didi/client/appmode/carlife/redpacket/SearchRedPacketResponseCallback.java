/*
 * Turns the red packet search response into messages for SearchRedPacketHandler. An OK status
 * sends what 1 with the data object, and any other status sends what 0. A failure status also
 * shows the server's info text as a load-failure toast. A body that is not valid JSON only sends
 * what 0.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SearchRedPacketResponseCallback implements ResponseListener {
    final SearchRedPacket owner;

    SearchRedPacketResponseCallback(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response response) {
        // Messages come from the owner's handler so they are delivered on its thread. Each send is
        // skipped when the handler is null.
        Message msg = null;
        try {
            JSONObject object = new JSONObject(response.getJson());
            JsonWrapper jw = new JsonWrapper(object);
            // info is read before the status check, so it is available for the failure toast.
            String result = jw.getString("info");
            DebugLog.logDebug(SearchRedPacket.TAG, "" + response.getJson());
            DebugLog.logDebug(SearchRedPacket.TAG, "info=" + result);
            // Only OK counts as success, and every other status takes the default branch.
            switch (response.getStatus()) {
                case OK:
                    if (owner.handler != null) {
                        msg = owner.handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = jw.getObject("data");
                        owner.handler.sendMessage(msg);
                    }
                    break;
                default:
                    if (owner.handler != null) {
                        msg = owner.handler.obtainMessage();
                        msg.what = 0;
                        owner.handler.sendMessage(msg);
                    }
                    owner.showPrompt(result, ToastUtil.ToastStyle.LOAD_FAILURE);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (owner.handler != null) {
                msg = owner.handler.obtainMessage();
                msg.what = 0;
                owner.handler.sendMessage(msg);
            }
        }
    }
}
