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
    public void onError(Platform arg0, int arg1, Throwable arg2)
    {

        loginActivity.authInProgress = true;
        if (loginActivity.handler != null)
        {
            Message msg = loginActivity.handler.obtainMessage();
            msg.arg1 = 8;
            msg.obj = arg0.getName();
            msg.arg2 = arg1;
            loginActivity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap arg2)
    {
        loginActivity.logDebug("huan", "loginSec onComplete");
        if (!loginActivity.authInProgress)
        {
            loginActivity.loginType = arg0.getDb().getUserId();
            if (loginActivity.handler != null)
            {
                Message msg = loginActivity.handler.obtainMessage();
                msg.arg1 = 7;
                loginActivity.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCancel(Platform arg0, int arg1)
    {
        loginActivity.logDebug("huan", "loginSec cancel");

        loginActivity.authInProgress = true;
        if (loginActivity.handler != null)
        {
            Message msg = loginActivity.handler.obtainMessage();
            msg.arg1 = 9;
            msg.obj = arg0.getName();
            loginActivity.handler.sendMessage(msg);
        }
    }
}
