/*
 * Callback for the register request. It parses the response body and reports the result as a
 * Message posted to SettingPwdFragment.handler, told apart by arg1: success sends 1 with the whole
 * JsonWrapper, timeout sends 6, disconnect sends 7, and any other status sends 5 or 2 with the
 * server's info text. The body is parsed before the status is examined, so if it is not valid JSON
 * the exception is printed and no message is sent, whatever the status.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接注册的回调
 */
class RegisterResponseListener implements ResponseListener {
    final SettingPwdFragment fragment;
    /**
     * Number supplied by the caller; it is copied into the fragment's loginPassword on success.
     */
    final String mobile;

    RegisterResponseListener(SettingPwdFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            Logger.logDebug("SettingPwdFragment", "josn=" + response.getJson());
            JSONObject json = new JSONObject(response.getJson());
            JsonWrapper data = new JsonWrapper(json);
            String info = data.getString("info");
            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("SettingPwdFragment", "注册成功");
                    // loginPassword is set before the message is queued, so it is already in place
                    // when the handler runs.
                    fragment.loginPassword = mobile;
                    Message message = new Message();
                    // Unlike the other cases, obj here is the whole JsonWrapper rather than the
                    // info string.
                    message.obj = data;
                    message.arg1 = 1;
                    fragment.handler.sendMessage(message);
                    break;
                case TIMEOUT:
                    Message timeoutmMsg = new Message();
                    timeoutmMsg.arg1 = 6;
                    fragment.handler.sendMessage(timeoutmMsg);
                    break;
                case DISCONNECT:
                    Message disconnectmMsg = new Message();
                    disconnectmMsg.arg1 = 7;
                    fragment.handler.sendMessage(disconnectmMsg);
                    break;
                default:
                    Logger.logDebug("SettingPwdFragment", "注册失败info_default=" + info);
                    // The status field inside the body picks the code, not the transport status;
                    // for example, a body status of 2 sends arg1 5, and any other value sends arg1
                    // 2.
                    if (2 == data.getInt("status")) {
                        Message infoMsg = new Message();
                        infoMsg.arg1 = 5;
                        infoMsg.obj = info;
                        fragment.handler.sendMessage(infoMsg);
                    } else {
                        Message infoMsg = new Message();
                        infoMsg.arg1 = 2;
                        infoMsg.obj = info;
                        fragment.handler.sendMessage(infoMsg);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
