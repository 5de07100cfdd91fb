/*
 * Handles the reply to a text-code request from the forget-password fragment. On OK it keeps the
 * "data" field as the fragment's verifyCode and posts message 1 with the info text. Any other
 * status posts 2 with the info text.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeCallback implements ResponseListener
{
    final ForgetPwdSecondFragment fragment;

    VerifyCodeCallback(ForgetPwdSecondFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response response)
    {
        try
        {
            JsonWrapper wrapperJson = new JsonWrapper(
                    new JSONObject(response.getJson()));
            // Both branches need info, so it is read once before the switch. A body that is not
            // valid JSON ends in the catch and posts nothing.
            String info = wrapperJson.getString("info");
            Logger.logDebug("ForgetPwdSecondFragment", "json="+response.getJson()+"");
            switch(response.getStatus())
            {
                case OK:
                    Logger.logDebug("ForgetPwdSecondFragment", "获取验证码成功");

                    // verifyCode is set before the message is sent, so the handler and later
                    // reads, such as the logging in VerifyClickListener, see the new value.
                    fragment.verifyCode = wrapperJson.getString("data");
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = info;
                    fragment.handler.sendMessage(msg);
                    break;
                default:
                    Logger.logDebug("ForgetPwdSecondFragment", "失败info"+info);

                    Message failMsg = new Message();
                    failMsg.arg1 = 2;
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
