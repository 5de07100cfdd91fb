/*
 * Handles the reply to a suggestion search by turning it into a Message for the activity's
 * handler. OK sends arg1 1 with the data array as obj, FAILED sends arg1 2 with no payload, and
 * other statuses send nothing.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class TextEditRequestCallback implements ResponseListener {
    final DiDiTextEditActivity activity;

    TextEditRequestCallback(DiDiTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // A body that cannot be parsed is caught below and sends no message, so the
            // suggestions on screen stay unchanged.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            DebugLog.logDebug("DiDiTextEditActivity", "receiveInfo=" + response.getJson());
            String info = json.getString("info");
            switch (response.getStatus()) {
                case OK:
                    DebugLog.logDebug("DiDiTextEditActivity", "成功获取数据");
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = json.getArray("data");
                    // sendMessage queues the work on the handler's looper, so the list is updated
                    // there rather than inside this callback.
                    activity.handler.sendMessage(msg);
                    break;
                case FAILED:
                    DebugLog.logDebug("DiDiTextEditActivity", "获取数据失败info=" + info);

                    msg = new Message();
                    msg.arg1 = 2;
                    activity.handler.sendMessage(msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
