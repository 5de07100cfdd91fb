/*
 * Dispatches the merchandise search reply for PersonalAddMerchandise by response status. OK sends
 * the data array to the activity's handler, and RECONNECT resets the list presenter and repeats
 * the search. TIMEOUT or any unlisted status shows the timeout toast on the UI thread, while
 * FAILED and DISCONNECT are only logged.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalAddMerchandiseListener implements ResponseListener {

    final PersonalAddMerchandise activity;

    PersonalAddMerchandiseListener(PersonalAddMerchandise activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        DebugLog.logDebug("PersonalAddMerchandise", "receiveInfo=" + response.getJson());
        try {
            // The body is parsed before the switch, so a body that is not a JSON object throws
            // JSONException and skips every case, including TIMEOUT and RECONNECT.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            json.getString("info");
            switch (response.getStatus()) {
                case OK:
                    DebugLog.logDebug("PersonalAddMerchandise", "获取数据成功");
                    Message msg = new Message();
                    // arg1 = 1 marks the message for the handler, and obj carries the raw data
                    // array.
                    msg.arg1 = 1;
                    msg.obj = json.getArray("data");
                    activity.handler.sendMessage(msg);
                    break;
                case RECONNECT:
                    DebugLog.logDebug("PersonalAddMerchandise", "RECONNECT");
                    activity.listPresenter.reset();
                    // The retry reuses the activity's keyword, page and topView as they stand when
                    // the reply arrives.
                    activity.listPresenter.searchGoods(activity.keyword, activity.page, activity.topView, true);
                    break;
                case TIMEOUT:
                    DebugLog.logDebug("PersonalAddMerchandise", "TIMEOUT");
                    activity.runOnUiThread(new ShowTimeoutRunnable(this));
                    break;
                case FAILED:
                    DebugLog.logDebug("PersonalAddMerchandise", "FAILED");
                    break;
                case DISCONNECT:
                    DebugLog.logDebug("PersonalAddMerchandise", "DISCONNECT");
                    break;
                default:
                    // The time_out message appears for TIMEOUT and for statuses not
                    // listed above.
                    activity.runOnUiThread(new ShowTimeoutRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
