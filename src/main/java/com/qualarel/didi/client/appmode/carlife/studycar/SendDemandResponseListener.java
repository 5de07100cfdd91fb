/*
 * Handles the send-demand response: with status "1" it takes the new demand id from "data", saves
 * a request message through MsgManager and opens StudyCarInfoActivity for that id; any other
 * status posts SendDemandFailToast to the UI thread. StudyCarActivity is not finished on either
 * path.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.content.Intent;

import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送需求响应
 */
class SendDemandResponseListener implements ResponseListener {
    final StudyCarActivity activity;
    
    SendDemandResponseListener(StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            final JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            final String status = json.getString("status");
            if ("1".equals(status)) {
                final String did = json.getString("data");
                // The message is saved before the info screen starts, built from the same did and
                // sid that go into the intent.
                MsgManager.getInstance().saveRequestmentMsg(activity.buildRequestMessage(did, activity.sid));
                
                Intent intent = new Intent(activity, StudyCarInfoActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("sid", activity.sid);
                intent.putExtra("isFromSendDemand", true);
                activity.startActivity(intent);
            } else {
                activity.runOnUiThread(new SendDemandFailToast(this));
            }
        } catch (JSONException e) {
            // Unparseable JSON is only logged, so neither the toast nor the new screen appears.
            e.printStackTrace();
        }
    }
}
