/*
 * Handles the pay-status query response for PayResultActivity. On OK it wraps the data object and
 * posts ShowResultRunnable to the UI thread. On FAILED it posts FailedResultRunnable. Other
 * statuses change nothing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements ResponseListener{

    final PayResultActivity activity;

    PayResultCallback(PayResultActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Response response) {
        try {
            // A body that fails to parse throws before the switch. The stack trace is printed and
            // no runnable is posted, so the result screen stays as it was.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            response.getInfo();

            switch (response.getStatus()){
                case OK: {
                    JsonWrapper data = new JsonWrapper(json.getObject("data"));
                    activity.runOnUiThread(new ShowResultRunnable(this,data));
                    break;
                }
                case FAILED:{
                    activity.runOnUiThread(new FailedResultRunnable(this));
                    break;
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }


}
