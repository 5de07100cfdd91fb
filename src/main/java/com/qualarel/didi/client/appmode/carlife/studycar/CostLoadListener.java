/*
 * Handles the quote response for StudyCarActivity: when the top-level status is "1" it wraps the
 * "data" object and posts CostUpdateRunnable to the UI thread to show the cost.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用加载监听
 */
class CostLoadListener implements ResponseListener {
    final StudyCarActivity activity;
    
    CostLoadListener(final StudyCarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(final ResponseListener.Response response) {
        try {
            final JSONObject object = new JSONObject(response.getJson());
            final JsonWrapper json = new JsonWrapper(object);
            final String status = json.getString("status");
            final JsonWrapper data = new JsonWrapper(json.getObject("data"));
            // Status is compared as the string "1"; any other value, or a missing one, is dropped
            // with no message to the user.
            if ("1".equals(status)) {
                final CostUpdateRunnable onCost = new CostUpdateRunnable(this, data);
                activity.runOnUiThread(onCost);
            }
        } catch (final JSONException e) {
            // Malformed JSON is only logged, and the displayed cost stays as it was.
            e.printStackTrace();
        }
    }
}
