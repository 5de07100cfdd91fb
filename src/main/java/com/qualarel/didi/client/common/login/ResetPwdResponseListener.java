/*
 * Callback for the password reset request. It parses the response body and posts a Message to
 * SettingPwdFragment.handler: arg1 3 on success, 6 on timeout, 7 on disconnect and 4 for any other
 * status. Success and failure messages carry the server's info text as obj. A body that does not
 * parse as JSON is printed, and no message is sent.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码的回调
 */
class ResetPwdResponseListener implements ResponseListener {
    final SettingPwdFragment fragment;
    final String mobile;

    ResetPwdResponseListener(SettingPwdFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JSONObject json = new JSONObject(response.getJson());
            JsonWrapper data = new JsonWrapper(json);
            // info is read before the switch for every status, but only the success and failure
            // messages attach it; timeout and disconnect messages carry no obj.
            String info = data.getString("info");
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("SettingPwdFragment", "重设密码成功");
                    // Copies the mobile number into loginPassword on success, as the register
                    // callback does.
                    fragment.loginPassword = mobile;
                    Message message = new Message();
                    message.arg1 = 3;
                    message.obj = info;
                    fragment.handler.sendMessage(message);
                    break;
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
                default:
                    Logger.logDebug("SettingPwdFragment", "重设密码失败info=" + info);
                    Message infoMsg = new Message();
                    infoMsg.arg1 = 4;
                    infoMsg.obj = info;
                    fragment.handler.sendMessage(infoMsg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
