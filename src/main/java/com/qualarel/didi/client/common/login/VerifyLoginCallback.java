/*
 * Turns the server reply to a code-login request into a Message for the VerifyLoginFragment
 * handler. A body that is not valid JSON is only logged, and no message is sent. OK posts arg1 2
 * with the whole JsonWrapper so the handler can read the login data. Every other status, including
 * timeouts, posts arg1 4 with the server's info text.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

//验证码登录请求
class VerifyLoginCallback  implements  ResponseListener{

    final VerifyLoginFragment fragment;
    final String mobile;

    VerifyLoginCallback(VerifyLoginFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {

        // The raw reply is logged before parsing, so it appears even when parsing then fails.
        Logger.logDebug("VerifyLoginFragment", "登录=" + response.getJson());

        try {
            JSONObject json = new JSONObject(response.getJson());

            JsonWrapper jsonObj = new JsonWrapper(json);
            String info = jsonObj.getString("info");

            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("VerifyLoginFragment", "登录成功");

                    // The mobile given to the constructor is copied into the fragment's inviteCode
                    // field before the success message goes out.
                    fragment.inviteCode = mobile;

                    Message msg = new Message();
                    msg.obj = jsonObj;
                    msg.arg1 = 2;
                    fragment.handler.sendMessage(msg);

                    break;
                default:
                    Logger.logDebug("VerifyLoginFragment", "登录失败info" + info);
                    Message failMsg = new Message();
                    failMsg.arg1 = 4;
                    failMsg.obj = info;
                    fragment.handler.sendMessage(failMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
