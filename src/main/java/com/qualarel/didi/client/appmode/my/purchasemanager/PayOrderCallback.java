/*
 * Handles the pay order response for PayActivity. On success, pay types other than 4, 5 and 6 go
 * straight to the result screen. Those three types instead build a parameter map from data.result
 * and call payDirectly with the matching PayModel and the activity's pay callback. A failure shows
 * a confirm dialog with the response info. Network errors may resend the order, depending on the
 * isFirst flag. Other statuses can open a forgot-password or retry-password dialog, chosen by the
 * status field in the body.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.util.DiDiPayUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay request callback
 */
class PayOrderCallback implements ResponseListener {

    final PayActivity activity;
    /**
     * Kept so that a network error can resend the same order.
     */
    final String      orderId;

    PayOrderCallback(PayActivity activity, String orderId) {

        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(Response response) {

        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            String info = response.getInfo();
            // This is read for every status, although only the success branch uses it.
            JsonWrapper data = new JsonWrapper(json.getObject("data"));

            switch (response.getStatus()) {

                case OK:
                    if (!activity.order.getPayType().equals("4") && !activity.order.getPayType().equals("5") && !activity.order.getPayType().equals("6")) {
                        activity.jumpToResult();
                    } else {
                        JsonWrapper result = new JsonWrapper(data.getObject("result"));
                        HashMap<String, String> map = new HashMap<String, String>();

                        PayModel model;
                        // Example: pay type "4" selects weixin and "5" selects zhifubaoLite. The
                        // only remaining type that reaches this point, "6", selects unionpay.
                        if (activity.order.getPayType().equals("4")) {
                            model = PayModel.weixin;
                        } else if (activity.order.getPayType().equals("5")) {
                            model = PayModel.zhifubaoLite;
                        } else {
                            model = PayModel.unionpay;
                        }

                        if (model == PayModel.weixin) {
                            // The weixin map copies the order id and merchant fields from result,
                            // while amt is a fixed literal rather than a value read from the
                            // response.
                            map.put("order", result.getString("id"));
                            map.put("appid", result.getString("appid"));
                            map.put("mch_id", result.getString("mch_id"));
                            map.put("prepay_id", result.getString("prepay_id"));
                            map.put("key", result.getString("key"));
                            map.put("amt", "2.0");

                            // Only the weixin branch asks the activity to refresh its pay state
                            // before payment starts.
                            activity.refreshPayState();
                        } else if (model == PayModel.zhifubaoLite) {
                            map.put("partner", result.getString("partner"));
                            map.put("seller_id", result.getString("seller_id"));
                            map.put("notify_url", result.getString("notify_url"));
                            map.put("out_trade_no", result.getString("out_trade_no"));
                            map.put("subject", result.getString("subject"));
                            map.put("body", result.getString("body"));
                            // In this branch the amount comes from total_fee in the response.
                            map.put("amt", result.getString("total_fee"));
                            map.put("it_b_pay", result.getString("it_b_pay"));
                        } else if (model == PayModel.unionpay) {
                            map.put("tn", result.getString("tn"));
                            map.put("amt", "2.0");
                        }
                        // Start pay directly
                        DiDiPayUtil.payDirectly(activity, map, model, activity.payCallback);
                    }

                    break;

                case FAILED:
                    activity.runOnUiThread(new ConfirmDialogRunnable(this, info));
                    break;

                case DISCONNECT:
                case TIMEOUT:
                case OFFLINE:
                    // isFirst flips on each network error. The first error resends the order and
                    // clears the flag. The next error only sets the flag again, so attempts
                    // alternate between resending and stopping.
                    if (activity.isFirst) {
                        activity.pay(orderId);
                        activity.isFirst = false;
                    } else {
                        activity.isFirst = true;
                    }
                    break;

                default:
                    Logger.logDebug("PayActivity", "help.getString" + info);
                    // Both checks run independently and read the status field in the body, not the
                    // response status.
                    if ("2".equals(json.getString("status"))) {
                        activity.runOnUiThread(new ForgotPasswordDialogRunnable(this, json));
                    }
                    if ("3".equals(json.getString("status"))) {
                        activity.runOnUiThread(new RetryPasswordDialogRunnable(this, json));
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
