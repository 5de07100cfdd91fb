/*
 * Receives the reply to a follow toggle and, by status, posts one UI-thread task:
 * FollowCountUpdater on success, FollowFailedToast with the server's "info" text on failure, or
 * FollowTimeoutToast on disconnect.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.app.Activity;

import com.qualarel.didi.client.appmode.index.index.viewutil.CardInfo;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class FollowRequestCallback implements ResponseListener{
    final TuijianAdapter adapter;
    final boolean isFollow;
    final CardInfo brand;

    FollowRequestCallback(TuijianAdapter adapter, boolean isFollow, CardInfo brand){
        this.adapter = adapter;
        this.isFollow = isFollow;
        this.brand = brand;
    }

    @Override
    public void onResponse(Response response) {
        try {
            String json = response.getJson();
            JSONObject object = new JSONObject(json);
            JsonWrapper wrapper = new JsonWrapper(object);
            // Read before the switch, so when the body can't be parsed the catch ends the call and
            // the user sees no toast or count change, whatever the status.
            final String info = wrapper.getString("info");
            switch (response.getStatus()) {
                case OK: {
                    ((Activity) adapter.context).runOnUiThread(new FollowCountUpdater(this));
                    break;
                }
                case FAILED: {
                    ((Activity) adapter.context).runOnUiThread(new FollowFailedToast(this, info));
                    break;
                }
                case DISCONNECT: {
                    ((Activity) adapter.context).runOnUiThread(new FollowTimeoutToast(this));
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
