/*
 * Parses the save reply, reads its status, and posts a SaveResultRunnable with the status and the
 * parsed JSON to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class SaveResponseListener implements ResponseListener {

    final PersonalCreateNote activity;

    SaveResponseListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.getJson());
            JsonWrapper json = new JsonWrapper(jsonObject);
            String status = json.getString("status");
            activity.runOnUiThread(new SaveResultRunnable(this, status, json));
        } catch (JSONException e) {
            // If the body is not valid JSON, no runnable is posted, so loadingDialog is not
            // dismissed here.
            e.printStackTrace();
        }
    }
}
