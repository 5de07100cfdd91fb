package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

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
                    Message msg1 = fragment.handler.obtainMessage();
                    msg1.arg1 = 7;
                    fragment.handler.sendMessage(msg1);
                    break;
                case DISCONNECT:
                    Message msg2 = fragment.handler.obtainMessage();
                    msg2.arg1 = 8;
                    fragment.handler.sendMessage(msg2);
                    break;
                default:

                    Message msg3 = fragment.handler.obtainMessage();
                    msg3.arg1 = 10;
                    msg3.obj = info;
                    fragment.handler.sendMessage(msg3);
                    break;
            }



        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
}
