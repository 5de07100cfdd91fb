/*
 * Starts a WeChat login. With a network connection it records "wechat" as the login key and asks
 * the activity to authorize with the WeChat platform; otherwise it shows the network-error toast.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class WechatLoginClick implements View.OnClickListener
{
    final Login loginActivity;

    WechatLoginClick(Login loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v)
    {
        // This is set before the network check, so it becomes true even when no login starts.
        loginActivity.showResponsibility = true;
        if (XmppNetworkHelper.isConnectingToInternet(loginActivity))
        {
            loginActivity.loginKey = "wechat";

            loginActivity.authorize(Wechat.NAME);

        } else
        {
            loginActivity.showMessage(loginActivity.getString(R.string.network_error), ToastStyle.LOAD_FAILURE);
        }
    }
}
