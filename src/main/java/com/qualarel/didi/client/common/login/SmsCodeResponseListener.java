/*
 * Callback for VerifyLoginFragment's SMS code request. On OK it sets codeSent and posts arg1 1
 * with the server's info text, which makes VerifyLoginHandler show it and start the countdown. Any
 * other status posts arg1 3, which shows the info and re-enables the get-code view.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码的回调
 */
class SmsCodeResponseListener implements ResponseListener{
    final VerifyLoginFragment fragment;

   SmsCodeResponseListener(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response) {
        Logger.logDebug("VerifyLoginFragment", "短信验证码=" + response.getJson());
        try {
            // The body is parsed before the status is checked, so an unparseable body only prints
            // the JSONException, and no message reaches the handler.
            JSONObject json = new JSONObject(response.getJson());
            JsonWrapper data = new JsonWrapper(json);
            String info = data.getString("info");
            switch (response.getStatus()) {
                case OK:
                    // codeSent is set before the message is posted, so it is already true when the
                    // handler runs.
                    Logger.logDebug("VerifyLoginFragment", "成功获取短信验证码");
                    // 已经发送
                    fragment.codeSent = true;
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = info;
                    fragment.handler.sendMessage(msg);
                    break;
                default:
                    Logger.logDebug("VerifyLoginFragment", "失败info" + info);
                    Message failMsg = new Message();
                    failMsg.arg1 = 3;
                    failMsg.obj = info;
                    fragment.handler.sendMessage(failMsg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
