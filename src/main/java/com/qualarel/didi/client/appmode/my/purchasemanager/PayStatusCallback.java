/*
 * Handles the repay info response for PayActivity. On success it copies money into both the
 * order's money and price, stores the balance, decides whether the balance covers the price, and
 * posts showPayInfo to the UI thread. A failure shows the info text as a long toast. A reconnect
 * status resets the loader and reloads the repay info.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class PayStatusCallback implements ResponseListener {

    final PayActivity activity;

    PayStatusCallback(PayActivity activity) {

        this.activity = activity;
    }
    @Override
    public void onResponse(Response response) {

        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            String info = response.getInfo();
            switch (response.getStatus()) {
                case OK:
                    JsonWrapper data = new JsonWrapper(json.getObject("data"));
                    activity.order.setMoney(data.getString("money"));
                    activity.order.setPrice(data.getString("money"));
                    activity.order.setBalance(data.getString("balance"));

                    try {
                        // Example: a balance of "50" against a price of "30" sets hasBalance to
                        // true, and "20" against "30" sets it to false. A non-numeric value
                        // throws, is caught, and leaves hasBalance as it was.
                        if (Double.valueOf(activity.order.getBalance()) >= Double.valueOf(activity.order.getPrice())) {
                            activity.hasBalance = true;
                        } else {
                            activity.hasBalance = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    activity.runOnUiThread(new RefreshPayInfoRunnable(this));
                    break;

                case FAILED:
                    activity.runOnUiThread(new ShowPayErrorRunnable(this, info));
                    break;

                case RECONNECT:
                    activity.loader.reconnect();
                    activity.loadRepayInfo();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
