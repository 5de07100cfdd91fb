/*
 * Shows the "info" field of a failed order response as a short toast, parsing the raw JSON itself
 * on the UI thread and reaching the activity through the OrderDemandListener that created it.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.Toast;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OrderErrorRunnable implements Runnable {
    final OrderDemandListener parent;
    final ResponseListener.Response response;
    
    OrderErrorRunnable(final OrderDemandListener parent, final ResponseListener.Response response) {
        this.parent = parent;
        this.response = response;
    }
    
    @Override
    public void run() {
        try {
            // A body that is not a JSON object is only logged, so on that failure no toast appears
            // and the user sees nothing.
            final JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            ToastUtil.show(parent.activity, json.getString("info") + "",
                    Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
