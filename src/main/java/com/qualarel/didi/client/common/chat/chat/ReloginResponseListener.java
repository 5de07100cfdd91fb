/*
 * Turns the relogin HTTP response into a message for the conflict activity's handler: what 1 with
 * the "data" object on OK, and what 0 with the "info" text on any other status.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONObject;

class ReloginResponseListener implements ResponseListener{

    final ConflictDialogListener listener;
    
    ReloginResponseListener(ConflictDialogListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onResponse(Response response) {
        // Any exception in parsing or posting ends the call without sending a message.
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            String info = json.getString("info");
            DebugLog.logDebug("ConflictDialogActivity", "重新登录数据=" + response.getJson());
            
            switch (response.getStatus()) {
                case OK:
                    // obtainMessage binds the message to the activity's handler, so that handler's
                    // handleMessage receives it on the handler's own thread.
                    Message msg2 = listener.activity.handler.obtainMessage();
                    msg2.what = 1;
                    msg2.obj = json.getObject("data");
                    listener.activity.handler.sendMessage(msg2);
                    break;
                default:
                    Message msg = listener.activity.handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = info;
                    listener.activity.handler.sendMessage(msg);
                    break;
            }
        } catch (Exception e) {
        }
    }
    
}
