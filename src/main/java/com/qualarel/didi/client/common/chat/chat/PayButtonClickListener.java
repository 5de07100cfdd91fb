/*
 * UI-thread step of the merchant info request answered through PayUnionClickListener. On an OK
 * status it parses the response's "data" object as a MerchantDetailBean and dials the number in
 * its auth field.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.IntentHelper;

import org.json.JSONObject;

class PayButtonClickListener implements Runnable {
    final PayUnionClickListener parent;
    final ResponseListener.Response response;
    
    PayButtonClickListener(PayUnionClickListener parent, ResponseListener.Response response){
        this.parent = parent;
        this.response = response;
    }
    
    @Override
    public void run() {
        try {
            // The body is parsed before the status is checked, so a body that cannot be parsed
            // ends the run even on OK.
            JSONObject json = new JSONObject(response.getJson());
            switch (response.getStatus()) {
                case OK:
                    DebugLog.logDebug("PersonalChat", "json had get");
                    MerchantDetailBean info = MerchantDetailBean.parseFromJson(json.getJSONObject("data"));
                    IntentHelper.dial(parent.chat, info.auth);
                    break;
                // Any status other than OK does nothing.
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
}
