/*
 * Passes the result of a login-screen request to the Login activity's handler, tagged by the
 * request type this callback was built with.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CodeResultCallback implements ResponseListener
{
    final Login loginActivity;
    final int resultType;

    CodeResultCallback(Login loginActivity, int resultType)
    {
        this.loginActivity = loginActivity;
        this.resultType = resultType;

    }

    @Override
    public void onResponse(Response response)
    {
        // With no handler, nothing is sent, and for code requests the code is not stored either.
        if (loginActivity.handler != null)
        {
            Message msg = loginActivity.handler.obtainMessage();
            // Types 4, 1 and 2 carry a code in the "data" field, which is saved on the activity,
            // and the message code becomes 5. Any other type is passed through as is, so type 3
            // gives arg1 3.
            if (resultType == 4
                    || resultType == 1
                    || resultType == 2)
            {
                try
                {
                    loginActivity.verifyCode = new JSONObject(response.getJson())
                            .getString("data");
                    Logger.logDebug("Login", "获取验证码="
                            +loginActivity.verifyCode+"");

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The code is 5 even when parsing failed, in which case verifyCode keeps its
                // earlier value.
                msg.arg1 = 5;

            } else
            {
                msg.arg1 = resultType;
            }
            msg.obj = response;
            loginActivity.handler.sendMessage(msg);
        }

    }

}
