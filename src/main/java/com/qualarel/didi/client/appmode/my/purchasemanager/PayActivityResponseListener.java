/*
 * Handles the order-detail response for PayActivity. On success it copies the server fields into
 * the shared order model, decides whether the balance covers the amount, and posts a UI refresh.
 * On reconnect it reloads the order, and on failure it posts a toast. The hasBalance flag set here
 * gates both BalancePayClickListener and PayButtonClickListener.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class PayActivityResponseListener implements ResponseListener {
    final PayActivity activity;

    PayActivityResponseListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // The body is parsed before the status switch, so a malformed body throws
            // JSONException and skips every branch, the failure toast included.
            JsonWrapper wrapper = new JsonWrapper(new JSONObject(response.getJson()));
            String info = response.getInfo();
            switch (response.getStatus()) {
                case OK: {
                    JsonWrapper data = new JsonWrapper(wrapper.getObject("data"));
                    activity.order.setTitle(data.getString("order_no"));
                    activity.order.setDesc(data.getString("status"));
                    activity.order.setPic(data.getString("real_amount"));
                    activity.order.setPrice(data.getString("order_total"));
                    // The setters store fields as written, with order_amount going into count and
                    // balance into balance, and the check below reads those two values back.
                    activity.order.setCount(data.getString("order_amount"));
                    activity.order.setStatus(data.getString("credit_account"));
                    activity.order.setBalance(data.getString("balance"));
                    activity.order.setIsBalance(data.getString("is_balance"));
                    activity.order.setRecharge(data.getString("recharge"));
                    activity.order.setIsRecharge(data.getString("is_recharge"));
                    activity.order.setProductStatus(data.getString("product_status"));

                    // Both values are parsed as doubles, so an amount of "30.5" against a balance
                    // of "20" gives false. A value that is not a number throws, and hasBalance
                    // keeps its previous value.
                    try {
                        Double amount = Double.valueOf(activity.order.getCount());
                        Double balance = Double.valueOf(activity.order.getBalance());
                        activity.hasBalance = (balance >= amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    activity.runOnUiThread(new RefreshOrderRunnable(this));
                    break;
                }
                case RECONNECT: {
                    // Hides the loader and requests the order again.
                    activity.loader.hideLoading();
                    activity.loadOrderInfo();
                    break;
                }
                case FAILED:
                    activity.runOnUiThread(new ShowErrorToastRunnable(this, info));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
