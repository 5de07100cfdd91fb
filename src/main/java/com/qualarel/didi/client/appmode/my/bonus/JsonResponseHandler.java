/*
 * Routes a received-redpackets response by status. OK passes the parsed JSON and the callback to
 * the requester's parseQuotaRecords. FAILED and any unlisted status report response.getInfo()
 * through onError, and DISCONNECT reports it through onInfo. RECONNECT posts a ReconnectTask to
 * the UI thread, which resends with the stored params and view. The callback may be null, and
 * every branch that calls it directly checks for that first. A body that is not valid JSON throws
 * before the switch, so it is only printed and no callback fires.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseHandler implements ResponseListener {


    final RedpacketRequester controller;

    final EmptyCallback callback;

    final Activity activity;

    final HashMap params;

    final View view;

    /**
     * The activity is used only for runOnUiThread in the RECONNECT case. The params and view are
     * kept for ReconnectTask.
     */
    JsonResponseHandler(RedpacketRequester controller, EmptyCallback callback, Activity activity, HashMap params, View view){
        this.controller = controller;
        this.callback = callback;
        this.activity = activity;
        this.params = params;
        this.view = view;
    }
    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            // Logged after parsing, so an unparsable body is never logged here.
            DebugLog.logDebug("bj",response.getStatus()+">>"+response.getJson());
            switch (response.getStatus()) {
                case OK:
                        controller.parseQuotaRecords(json,callback);
                        DebugLog.logDebug("JL","OK");
                    break;
                case FAILED:
                    // Unlike the hero-list handler, the error text comes from response.getInfo(),
                    // not from an info field in the JSON.
                    if(callback != null){
                        DebugLog.logDebug("JL","FAILED");
                        callback.onError(response.getInfo());
                    }
                    break;
                case RECONNECT:
                    // Moved to the UI thread because ReconnectTask hides the loading indicator
                    // before it resends.
                    activity.runOnUiThread(new ReconnectTask(this));
                    break;
                case DISCONNECT:
                    if(callback != null){
                        DebugLog.logDebug("JL","DISCONNECT");
                        callback.onInfo(response.getInfo());
                    }
                    break;
                // Any status not named above is reported as an error.
                default:
                    if(callback != null){
                        DebugLog.logDebug("JL","default");
                        callback.onError(response.getInfo());
                    }
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
