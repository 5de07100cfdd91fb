/*
 * Parses the shop statistics response and moves the result to the UI thread. An OK status becomes
 * a ShopSummaryBean shown by StatisticsUpdater, and any other status shows a network error toast.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.appmode.my._beans.ShopSummaryBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class StatisticsResponseListener implements ResponseListener {
    final StatisticsDataActivity activity;

    StatisticsResponseListener(StatisticsDataActivity statisticsDataActivity) {
        this.activity = statisticsDataActivity;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    // Parsing happens here on the calling thread, and only the finished bean is
                    // passed to the UI thread.
                    this.activity.runOnUiThread(new StatisticsUpdater(this, ShopSummaryBean.parse(new JsonWrapper(jsonWrapper.getObject("data")))));
                    break;
                default:
                    this.activity.runOnUiThread(new NetworkErrorToast(this));
            }
        } catch (JSONException e) {
            // An unparsable body logs a debug message under the activity's tag and shows no toast,
            // so the screen keeps its old values.
            Logger.logDebug("StatisticsDataActivity", "json 解析出错");
            e.printStackTrace();
        }
    }
}
