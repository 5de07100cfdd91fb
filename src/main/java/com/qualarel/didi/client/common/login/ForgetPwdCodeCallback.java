/*
 * Turns the server reply to a reset-code request into a Message for the ForgetPwdFragment handler,
 * using arg1 as the outcome code. On success it first stores the requested mobile and the returned
 * data string on the fragment, so later steps can compare against them. Timeout and disconnect get
 * their own codes, and every other status counts as a failure carrying the server's info text.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdCodeCallback implements  ResponseListener{

    final ForgetPwdFragment fragment;
    final String mobile;

    ForgetPwdCodeCallback(ForgetPwdFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        // The body is parsed before the status is checked, so a reply that is not valid JSON sends
        // no message at all, not even for a timeout.
        try {
            JSONObject json = new JSONObject(response.getJson());
            JsonWrapper jsonObj = new JsonWrapper(json);
            // Read before the switch so the success and failure branches can both pass the same
            // info text on as msg.obj.
            String info = jsonObj.getString("info");

            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("ForgetPwdFirstFragmnet", "获取验证码成功");

                    // The fragment state is written before the message is sent, so the handler
                    // already sees the new values when it runs.
                    fragment.mobile = mobile;    //真实的手机号

                    String code = jsonObj.getString("data");

                    fragment.password = code;      //正确的验证码

                    Message successMsg = new Message();
                    successMsg.arg1 = 1;               //成功
                    successMsg.obj = info;
                    fragment.handler.sendMessage(successMsg);
                    break;

                // Timeout and disconnect messages carry no obj, so whatever handles codes 6 and 7
                // cannot read text from them.
                case TIMEOUT:
                    Message timeoutMsg = new Message();
                    timeoutMsg.arg1 = 6;
                    fragment.handler.sendMessage(timeoutMsg);
                    break;
                case DISCONNECT:
                    Message disconnectMsg = new Message();
                    disconnectMsg.arg1 = 7;
                    fragment.handler.sendMessage(disconnectMsg);
                    break;
                // Any status other than OK, TIMEOUT or DISCONNECT ends up here as code 2.
                default:
                    Logger.logDebug("ForgetPwdFirstFragmnet", "失败info" + info);
                    Message failMsg = new Message();
                    failMsg.arg1 = 2;
                    failMsg.obj = info;
                    fragment.handler.sendMessage(failMsg);

            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
