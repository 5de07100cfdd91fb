/*
 * Handles the reply to a code login from the forget-password fragment. It parses the body and its
 * "info" text, then passes the status, the info, and the mobile number and code kept here to
 * LoginResultRunnable on the UI thread.
 */
package com.qualarel.didi.client.common.login;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ResponseListener
{
    final ForgetPwdSecondFragment fragment;
    final String mobile;
    final String verifyCode;

    LoginCallback(ForgetPwdSecondFragment fragment, String mobile, String verifyCode)
    {
        this.fragment = fragment;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }
    @Override
    public void onResponse(Response response)
    {
        Logger.logDebug("ForgetPwdSecondFragment", "登录="+response.getJson());
        try
        {
            JsonWrapper wrapperJson = new JsonWrapper(
                    new JSONObject(response.getJson()));
            final String info = wrapperJson.getString("info");
            android.app.Activity activity = fragment.getActivity();
            // A fragment that is no longer attached to an activity returns null here, so the
            // result is dropped instead of touching its views.
            if (activity == null)
            {
                return;
            }
            activity.runOnUiThread(
                    new LoginResultRunnable(this, response, info));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
