/*
 * Parses the password-login response JSON and posts the outcome to the fragment's handler. An OK
 * status posts arg1 1 with the whole JsonWrapper; any other status posts arg1 2 with the server's
 * info text. These are the codes PwdLoginHandler handles in its cases 1 and 2.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements ResponseListener {
    private final PwdLoginFragment fragment;

    private final String loginType;

    LoginResponseCallback(PwdLoginFragment fragment, String loginType) {
        this.fragment = fragment;
        this.loginType = loginType;
    }

    @Override
    public void onResponse(Response mResponse) {
        try {
            Logger.logDebug("PwdLoginFragment", "receiveInfo="+mResponse.getJson());
            JSONObject jsonObject = new JSONObject(mResponse.getJson());
            JsonWrapper jsonWrapper = new JsonWrapper(jsonObject);
            // info is read before the status check so that both branches can use it.
            String info=jsonWrapper.getString("info");
            switch (mResponse.getStatus()) {
                case OK:
                    // On success, the loginType string given to this callback is stored in the
                    // fragment's deviceToken.
                    fragment.deviceToken=loginType;
                    Message sendMessage=new Message();
                    sendMessage.obj = jsonWrapper;
                    sendMessage.arg1=1;
                    fragment.handler.sendMessage(sendMessage);
                    break;
                default:
                                   Logger.logDebug("PwdLoginFragment", "登录失败"+"info"+info);
                    Message eMessage=new Message();
                    eMessage.arg1=2;
                    eMessage.obj=info;
                    fragment.handler.sendMessage(eMessage);
                    break;
            }
        } catch (JSONException e) {
            // If the body is not valid JSON, only the stack trace is printed and no message is
            // posted, so the screen shows no result.
            e.printStackTrace();
        }
    }

}
