/*
 * Handles the reply to a voice-code request from the forget-password fragment and posts a code to
 * its handler: 9 on OK, 7 on TIMEOUT, 8 on DISCONNECT, and 10 with the server's info text for any
 * other status.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike VerifyCodeCallback, this callback stores no code from the reply; it only reports the
 * outcome.
 */
class VoiceCodeCallback2 implements ResponseListener
{
    final ForgetPwdSecondFragment fragment;

    VoiceCodeCallback2(ForgetPwdSecondFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response)
    {
        try
        {
            // The body is parsed before the status is checked. On a timeout or disconnect the body
            // must still be valid JSON, or the catch takes it and the handler hears nothing.
            JsonWrapper wrapperJson = new JsonWrapper(
                    new JSONObject(response.getJson()));
            Logger.logDebug("ForgetPwdSecondFragment", "获取语音短信验证码数据="
                    +response.getJson());
            final String info = wrapperJson.getString("info");
            switch(response.getStatus())
            {
                case OK:
                    Logger.logDebug("ForgetPwdSecondFragment", "获取成功");

                    Message msg = fragment.handler.obtainMessage();
                    msg.arg1 = 9;
                    fragment.handler.sendMessage(msg);
                    break;
                case TIMEOUT:
                    Message timeoutMsg = fragment.handler.obtainMessage();
                    timeoutMsg.arg1 = 7;
                    fragment.handler.sendMessage(timeoutMsg);
                    break;
                case DISCONNECT:
                    Message disconnectMsg = fragment.handler.obtainMessage();
                    disconnectMsg.arg1 = 8;
                    fragment.handler.sendMessage(disconnectMsg);
                    break;
                default:

                    // Messages here come from obtainMessage, so each one is already targeted at
                    // the fragment's handler.
                    Message failMsg = fragment.handler.obtainMessage();
                    failMsg.arg1 = 10;
                    failMsg.obj = info;
                    fragment.handler.sendMessage(failMsg);
                    break;
            }



        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
}
