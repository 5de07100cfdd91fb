/*
 * Receives ShareSDK third-party login events for the Login activity and forwards them to its
 * handler: 7 on success, 8 on error with the platform name and action, and 9 on cancel with the
 * platform name.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareSdkListener implements PlatformActionListener
{
    final Login loginActivity;

    ShareSdkListener(Login loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {

        // Error and cancel both set authInProgress, and onComplete acts only while it is false. A
        // completion after a failure or cancel is therefore ignored until other code clears the
        // flag.
        loginActivity.authInProgress = true;
        if (loginActivity.handler != null)
        {
            Message msg = loginActivity.handler.obtainMessage();
            msg.arg1 = 8;
            msg.obj = platform.getName();
            msg.arg2 = action;
            loginActivity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap result)
    {
        loginActivity.logDebug("huan", "loginSec onComplete");
        if (!loginActivity.authInProgress)
        {
            // The platform's user id is stored in loginType before 7 is posted, so it is already
            // set when the handler processes the message.
            loginActivity.loginType = platform.getDb().getUserId();
            if (loginActivity.handler != null)
            {
                Message msg = loginActivity.handler.obtainMessage();
                msg.arg1 = 7;
                loginActivity.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        loginActivity.logDebug("huan", "loginSec cancel");

        loginActivity.authInProgress = true;
        if (loginActivity.handler != null)
        {
            Message msg = loginActivity.handler.obtainMessage();
            msg.arg1 = 9;
            msg.obj = platform.getName();
            loginActivity.handler.sendMessage(msg);
        }
    }
}
