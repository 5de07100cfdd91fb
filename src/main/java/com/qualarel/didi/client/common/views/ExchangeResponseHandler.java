/*
 * Turns the exchange reply into a toast, a completion call on DialogForTiquCrash and a result
 * message for CrashHandler.
 */
package com.qualarel.didi.client.common.views;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeResponseHandler implements ResponseListener {
    final DialogForTiquCrash dialog;


    ExchangeResponseHandler(DialogForTiquCrash dialogForTiquCrash) {
        this.dialog = dialogForTiquCrash;
    }


    public void onResponse(ResponseListener.Response response) {
        // The message is sent on every path, so CrashHandler always gets a result code.
        Message message = this.dialog.handler.obtainMessage();
        try {
            // Unparsable JSON, or a missing or non-integer status, throws JSONException and gives
            // code -2. Only status 1 counts as success.
            JSONObject jsonObject = new JSONObject(response.getJson());
            if (jsonObject.getInt("status") == 1) {
                message.what = 1;
                this.dialog.notifyCrashDone();
                this.dialog.showOnUiThread("兑换成功");

            } else {
                message.what = 0;
                // Returns an empty string when "info" is absent, so the failure toast and 0 still
                // follow.
                jsonObject.optString("info");
                this.dialog.showOnUiThread("兑换失败！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = -2;
        }
        this.dialog.handler.sendMessage(message);
    }
}
