/*
 * Handles a server reply for the local image at path. It parses the body as JSON on the calling
 * thread, then hands the wrapper and path to ContentResponseRunnable on ShopDescribeActivity's UI
 * thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ContentResponseListener implements ResponseListener {

    ShopDescribeActivity activity;
    String path;

    public ContentResponseListener(ShopDescribeActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onResponse(Response response) {
        Log.d("PersonalCreateNote", response.getJson());
        try {
            final JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            activity.runOnUiThread(new ContentResponseRunnable(this, wrapper));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
