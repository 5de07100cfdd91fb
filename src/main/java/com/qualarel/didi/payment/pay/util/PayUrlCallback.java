package com.qualarel.didi.payment.pay.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.payment.pay.contract.ErrorCallback;
import com.qualarel.didi.payment.pay.contract.PayCallback;

final class PayUrlCallback implements ErrorCallback {
    final PayCallback callback;
    final HashMap params;
    final String payMode;
    final Context context;
    
    PayUrlCallback(final PayCallback callback, final HashMap params, final String payMode, final Context context) {
        this.callback = callback;
        this.params = params;
        this.payMode = payMode;
        this.context = context;
    }
    
    @Override
    public void onErrorMessage(final String str) {
        try {
            final JSONObject jsonObject = new JSONObject(str);
            if (200 != jsonObject.getInt("code") || jsonObject.getString("result").length() <= 5) {
                Toast.makeText(this.context, "连接失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            final String order = jsonObject.getJSONObject("result").getString("ORDER");
            if (this.callback != null) {
                Logger.info("result", jsonObject.optString("result"));
                final HashMap<String, String> map = new HashMap<String, String>();
                if (this.params != null) {
                    map.putAll(this.params);
                }
                final HashMap<String, String> jsonToMap = JsonUtil.jsonToMap(jsonObject.optString("result"));
                if (jsonToMap != null) {
                    map.putAll(jsonToMap);
                }
                this.callback.onOrderReady(order, this.payMode, map);
            }
            new PayWindowOpener().openWebWindow(this.context, jsonObject.getJSONObject("result").getString("URL"));
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.context, "连接失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
