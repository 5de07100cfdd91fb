/*
 * Handles the server reply to a pay-order request. On an OK status it reads data and data.result
 * and records two values on the application object. The channel comes from data.payid; the code
 * builds the parameter map that channel needs and starts payment through DiDiPayUtil, with results
 * going to the owner's payCallback. Non-OK statuses and JSON errors return without paying or
 * telling the user.
 */
package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.util.DiDiPayUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderCallback implements ResponseListener {
    /**
     * Supplies the context payment is launched from and the callback that receives its outcome.
     */
    final JsInterfaceImpl owner;

    PayOrderCallback(JsInterfaceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response response) {
        switch (response.getStatus()) {
            case OK:
                try {
                    JSONObject json = new JSONObject(response.getJson());
                    JsonWrapper jsonWrapper = new JsonWrapper(json);
                    // The payment fields are nested under data.result, while payid sits directly
                    // under data.
                    JSONObject dataObj = jsonWrapper.getObject("data");
                    JSONObject resultObj = new JsonWrapper(dataObj).getObject("result");
                    JsonWrapper dataWrapper = new JsonWrapper(dataObj);
                    JsonWrapper resultWrapper = new JsonWrapper(resultObj);
                    // The result id is stored via setLongitude and the flag "1" via setAddress;
                    // the next log line reads that flag back.
                    ClientApplication.getInstance().setLongitude("" + resultWrapper.getString("id"));
                    ClientApplication.getInstance().setAddress("1");
                    Logger.logDebug("JsInterfaceImpl", "PayState:" + ClientApplication.getInstance().getAddress());
                    Logger.logDebug("JsInterfaceImpl", "嘀卡充值 确认充值");
                    String payId = dataWrapper.getString("payid");
                    Logger.logDebug("JsInterfaceImpl", "payType:" + payId);
                    HashMap<String, String> payInfoMap = new HashMap<>();
                    // payid 4 is WeChat, 6 is UnionPay, anything else Alipay
                    PayModel payType = PayModel.zhifubaoLite;
                    if (payId.equals("4")) {
                        payType = PayModel.weixin;
                    } else if (payId.equals("6")) {
                        payType = PayModel.unionpay;
                    }
                    // Each channel needs its own keys. For example, payid "6" gives order, tn and
                    // amt. WeChat and UnionPay use a fixed amt of "2.0", while Alipay takes amt
                    // from total_fee.
                    if (payType == PayModel.weixin) {
                        payInfoMap.put("order", resultWrapper.getString("orderid"));
                        payInfoMap.put("appid", resultWrapper.getString("appid"));
                        payInfoMap.put("mch_id", resultWrapper.getString("mch_id"));
                        payInfoMap.put("prepay_id", resultWrapper.getString("prepay_id"));
                        payInfoMap.put("key", resultWrapper.getString("key"));
                        payInfoMap.put("amt", "2.0");
                    } else if (payType == PayModel.unionpay) {
                        payInfoMap.put("order", resultWrapper.getString("orderid"));
                        payInfoMap.put("tn", resultWrapper.getString("tn"));
                        payInfoMap.put("amt", "2.0");
                    } else if (payType == PayModel.zhifubaoLite) {
                        payInfoMap.put("partner", resultWrapper.getString("partner"));
                        payInfoMap.put("seller_id", resultWrapper.getString("seller_id"));
                        payInfoMap.put("notify_url", resultWrapper.getString("notify_url"));
                        payInfoMap.put("out_trade_no", resultWrapper.getString("out_trade_no"));
                        payInfoMap.put("subject", resultWrapper.getString("subject"));
                        payInfoMap.put("body", resultWrapper.getString("body"));
                        payInfoMap.put("amt", resultWrapper.getString("total_fee"));
                        payInfoMap.put("it_b_pay", resultWrapper.getString("it_b_pay"));
                    }
                    DiDiPayUtil.payDirectly(this.owner.context, payInfoMap, payType, this.owner.payCallback);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            // Non-OK statuses are dropped without any callback.
            default:
                return;
        }
    }
}
