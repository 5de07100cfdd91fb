/*
 * Fills the logistics screen from a delivery detail JSON object that LogisticsCallback posts with
 * arg1 equal to 1; other arg1 values are ignored. It shows the container, sets the payment name
 * and records the order number. It then switches between the courier rows and an empty notice,
 * appends one LogisticsEntry for each element of the express array, and refreshes the empty view
 * and the list adapter.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogisticsHandler extends Handler {

    final MyLogistics logistics;

    LogisticsHandler(MyLogistics logistics) {

        this.logistics = logistics;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.arg1) {
            case 1:
                logistics.containerLayout.setVisibility(View.VISIBLE);

                JSONObject json = (JSONObject) msg.obj;

                try {
                    logistics.payModeText.setText(json.getString("payment_name"));
                    logistics.pendingOrderId = json.getString("order_no");

                    // The courier rows are hidden only when both the delivery code and the express
                    // name are empty. If either one is set, both rows are shown, and one of them
                    // may be blank.
                    if (json.getString("delivery_code").equals("") && json.getString("expressname").equals("")) {
                        logistics.emptyText.setVisibility(View.VISIBLE);
                        logistics.expressIdLayout.setVisibility(View.GONE);
                        logistics.expressNameLayout.setVisibility(View.GONE);
                    } else {
                        logistics.emptyText.setVisibility(View.GONE);
                        logistics.expressIdLayout.setVisibility(View.VISIBLE);
                        logistics.expressNameLayout.setVisibility(View.VISIBLE);
                        logistics.expressIdText.setText(json.getString("delivery_code"));
                        logistics.expressNameText.setText(json.getString("expressname"));
                    }

                    JSONArray jsonArray = json.getJSONArray("express");
                    // Entries are appended to whatever logisticsList already holds; nothing here
                    // clears it.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // LogisticsEntry is an inner class, so it is created through the activity
                        // instance.
                        MyLogistics.LogisticsEntry entry = logistics.new LogisticsEntry();
                        JSONObject dataJson = jsonArray.getJSONObject(i);

                        entry.setTime(dataJson.getString("addtime"));
                        entry.setContent(dataJson.getString("content"));
                        logistics.logisticsList.add(entry);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs even when parsing stopped part-way, so the list shows the entries
                // added before the error.
                logistics.updateEmptyView();
                logistics.adapter.notifyDataSetChanged();
                break;
        }
    }
}
