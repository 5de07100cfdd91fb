/*
 * Handles the server reply to a note delete request. It parses the body as JSON, reads status, and
 * posts DeleteSuccessRunnable when it is "1" or DeleteFailureRunnable otherwise to the activity's
 * UI thread.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseListener2 implements ResponseListener {

    final PersonalCreateNote activity;

    DeleteResponseListener2(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.getJson());
            JsonWrapper json = new JsonWrapper(jsonObject);
            String status = json.getString("status");
            if (status.equals("1")) {
                // Posting through runOnUiThread keeps the toast and the navigation on the main
                // thread.
                activity.runOnUiThread(new DeleteSuccessRunnable(this));
            } else {
                activity.runOnUiThread(new DeleteFailureRunnable(this));
            }
        } catch (JSONException e) {
            // A body that is not valid JSON only prints the stack trace, so neither runnable runs
            // and the user sees no message.
            e.printStackTrace();
        }
    }
}
