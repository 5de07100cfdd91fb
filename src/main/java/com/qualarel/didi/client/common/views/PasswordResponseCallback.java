/*
 * Turns the network reply for one password request into a message for the dialog's handler. It
 * first writes the parsed status and, on failure, the server's info text into the dialog. index is
 * the request type and is sent as arg1, so DialogHandler can choose the matching branch.
 */
package com.qualarel.didi.client.common.views;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 网络请求监听
 */
class PasswordResponseCallback implements ResponseListener {
    final PayPasswordDialog dialog;
    final int index;

    PasswordResponseCallback(PayPasswordDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }


    /**
     * Example: a reply of {"status":0,"info":"x"} sets status 0 and failMessage "x" and sends what
     * 0. If the JSON has no status, has no info on failure, or cannot be parsed, what becomes -2.
     * Any field already written keeps its new value, and the rest keep older values.
     */
    @Override
    public void onResponse(Response response) {
        Logger.logDebug("DialogForPassword", "网络请求receiveInfo=" + response.getJson());
        Message msg = dialog.handler.obtainMessage();
        try {
            JSONObject obj = new JSONObject(response.getJson());
            dialog.status = obj.getInt("status");
            if (dialog.status == 1) {
                msg.what = 1;
            } else {
                msg.what = 0;
                dialog.failMessage = obj.getString("info");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = -2;
        }
        msg.arg1 = index;
        // The message goes through the handler, so DialogHandler runs on the looper thread that
        // the handler was bound to, not on the thread that called onResponse.
        dialog.handler.sendMessage(msg);
    }

}
