/*
 * Turns the server reply to a voice-code request into a Message for the VerifyLoginFragment
 * handler. OK posts arg1 5 with no obj, and any other status posts arg1 6 with the server's info
 * text. A body that is not valid JSON is only logged, and no message is sent.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

//验证码登录  获取语音验证码
class VoiceCodeCallback implements  ResponseListener{

    final VerifyLoginFragment fragment;

    VoiceCodeCallback(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {

            JSONObject json = new JSONObject(response.getJson());

            JsonWrapper jsonObj = new JsonWrapper(json);

            Logger.logDebug("VerifyLoginFragment","获取语音短信验证码数据="+response.getJson());

            String info = jsonObj.getString("info");
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("VerifyLoginFragment", "获取成功");

                    // obtainMessage takes a Message from the pool with its target already set to
                    // this handler.
                    Message msg = fragment.handler.obtainMessage();
                    msg.arg1 = 5;
                    fragment.handler.sendMessage(msg);

                    break;
                // There is no separate timeout case here, so timeouts and disconnects also post
                // code 6 with whatever info was read.
                default:
                    Message failMsg = fragment.handler.obtainMessage();
                    failMsg.arg1 = 6;
                    failMsg.obj = info;
                    fragment.handler.sendMessage(failMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
