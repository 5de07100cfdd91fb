/*
 * Turns the server's reply to a phone-binding request into a message for the forget-password
 * fragment's handler. The body is parsed as JSON and its "info" text is read first. The status
 * then picks the message code: 5 with the parsed wrapper on OK, 7 on TIMEOUT, 8 on DISCONNECT, and
 * 6 with the info text for any other status.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes 7 and 8 mean timeout and disconnect here, as they do in VoiceCodeCallback2, because both
 * post to the same handler.
 */
class BindCallback implements ResponseListener
{
    final ForgetPwdSecondFragment fragment;

    BindCallback(ForgetPwdSecondFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response)
    {

        Logger.logDebug("ForgetPwdSecondFragment", "json="+response.getJson()+"");
        try
        {
            // Parsing happens before the status switch, so a body that is not valid JSON ends in
            // the catch below and no message is sent, even for TIMEOUT or DISCONNECT.
            JsonWrapper wrapperJson = new JsonWrapper(
                    new JSONObject(response.getJson()));
            String info = wrapperJson.getString("info");
            switch(response.getStatus())
            {
                case OK:
                    Logger.logDebug("ForgetPwdSecondFragment", "绑定成功");

                    Message msg = new Message();
                    msg.obj = wrapperJson;
                    msg.arg1 = 5;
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
                    Logger.logDebug("ForgetPwdSecondFragment", "绑定失败info="+info);

                    Message failMsg = new Message();
                    failMsg.arg1 = 6;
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
