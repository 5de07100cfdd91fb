package com.qualarel.didi.payment.pay.util;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import com.qualarel.didi.payment.pay.contract.ErrorCallback;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;

final class CreateOrderCallback implements ErrorCallback {
    final HashMap params;
    final PayCallback callback;
    final Context context;
    
    CreateOrderCallback(final HashMap params, final PayCallback callback, final Context context) {
        this.params = params;
        this.callback = callback;
        this.context = context;
    }
    
    @Override
    public void onErrorMessage(final String message) {
        PayStatus status = null;
        try {
            final JSONObject jsonObject = new JSONObject(message);
            if (200 != jsonObject.getInt("code") || jsonObject.getString("result").length() <= 5) {
                status = PayStatus.STATUS_LOADING_FAILED;
            }
            else {
                final JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                final String pmode = jsonObject2.getString("pmode");
                final JSONObject jsonObject3 = jsonObject2.getJSONObject("order");
                final String order = jsonObject3.getString("ORDER");
                Object jsonValueByPath = JsonUtil.getJsonValueByPath(jsonObject, "result.flag");
                if (!"100".equals(jsonValueByPath.toString())) {
                    throw new Exception();
                }
                final String payInfoJson = jsonObject2.getString("payinfo");
                final HashMap<String, String> order2Map = new HashMap<String, String>();
                final HashMap<String, String> payInfoMap = JsonUtil.jsonToMap(payInfoJson);
                final HashMap<String, String> extraInfoMap = JsonUtil.jsonToMap(jsonObject3.toString());
                order2Map.put("order", order);
                order2Map.putAll(extraInfoMap);
                order2Map.putAll(payInfoMap);
                order2Map.putAll(this.params);
                if (this.callback != null) {
                    this.callback.onOrderReady(order, pmode, order2Map);
                }
                new PayWindowOpener().openSdkWindow(this.context, pmode, order2Map, this.callback);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            status = PayStatus.STATUS_SMS_CREATE_ORDER_FAILED;
        }
        finally {
            if (status != null && this.callback != null) {
                this.callback.onFailure(status, null, null, message);
            }
        }
    }
}
