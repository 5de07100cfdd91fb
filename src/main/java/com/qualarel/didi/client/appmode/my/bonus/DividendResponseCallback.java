package com.qualarel.didi.client.appmode.my.bonus;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the response body and routes the result by status. OK hands the data object to
 * MyDividendNum's handler for the list update. If the body is not valid JSON, only the
 * JSONException is logged, and page and loading stay as they were.
 */
class DividendResponseCallback implements ResponseListener {
    final MyDividendNum activity;

    DividendResponseCallback(MyDividendNum activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper jo = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    // Message code 1 is the code the handler acts on; the list itself is changed
                    // there, not in this callback.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = jo.getObject("data");
                    activity.handler.sendMessage(message);
                    break;
                case RECONNECT:
                    // On RECONNECT the request is reset and the same page is requested again.
                    activity.dividendRequest.reset();
                    // loading stays true during this retry, so refresh and load-more remain
                    // blocked until the retry answers.
                    activity.dividendRequest.loadRedpacketList(activity.page, activity.headerView, true);
                    break;
                default:
                    // Other statuses only free the list for the next refresh or load-more.
                    if (activity.page > 1)
                        activity.page--;// 加载失败回退页码
                    // After the rollback, for example from a failed page 3 back to 2, clearing
                    // loading lets the next load-more request page 3 again.
                    activity.loading = false;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
