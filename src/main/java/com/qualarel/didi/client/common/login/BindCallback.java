package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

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
                    Logger.logDebug("ForgetPwdSecondFragment", "绑定失败info="+info);

                    Message msg3 = new Message();
                    msg3.arg1 = 6;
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
