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
        try {
            JSONObject json = new JSONObject(response.getJson());
            JsonWrapper jsonObj = new JsonWrapper(json);
            String info = jsonObj.getString("info");

            switch (response.getStatus()) {
                case OK:
                    Logger.logDebug("ForgetPwdFirstFragmnet", "获取验证码成功");

                    fragment.mobile = mobile;    //真实的手机号

                    String code = jsonObj.getString("data");

                    fragment.password = code;      //正确的验证码

                    Message msg1 = new Message();
                    msg1.arg1 = 1;               //成功
                    msg1.obj = info;
                    fragment.handler.sendMessage(msg1);
                    break;

                case TIMEOUT:
                    Message msg6 = new Message();
                    msg6.arg1 = 6;
                    fragment.handler.sendMessage(msg6);
                    break;
                case DISCONNECT:
                    Message msg7 = new Message();
                    msg7.arg1 = 7;
                    fragment.handler.sendMessage(msg7);
                    break;
                default:
                    Logger.logDebug("ForgetPwdFirstFragmnet", "失败info" + info);
                    Message msg3 = new Message();
                    msg3.arg1 = 2;
                    msg3.obj = info;
                    fragment.handler.sendMessage(msg3);

            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
