/*
 * Handles the reply to the user stats request: on OK it reads the "data" object and the "userinfo"
 * object nested in it, then posts a StatsUpdateTask with both to the UI thread. Any other status
 * is ignored, and on a JSON error the stack trace is printed and nothing is updated.
 */
package com.qualarel.didi.client.appmode.index.index;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class UserInfoCallback implements ResponseListener {
    final HomePageActivity activity;
    /**
     * StatsUpdateTask receives this callback, so it can reach both the activity and this payload.
     */
    final String payload;

    UserInfoCallback(HomePageActivity activity, String payload){
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onResponse(Response response) {
        try {
            String json = response.getJson();
            JSONObject object = new JSONObject(json);
            JsonWrapper wrapper = new JsonWrapper(object);
            wrapper.getString("info");
            switch (response.getStatus()) {
                case OK: {
                    JSONObject jsonObject = wrapper.getObject("data");
                    JsonWrapper data = new JsonWrapper(jsonObject);
                    JsonWrapper userinfo = new JsonWrapper(data.getObject("userinfo"));
                    activity.runOnUiThread(new StatsUpdateTask(this,data,userinfo));
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
