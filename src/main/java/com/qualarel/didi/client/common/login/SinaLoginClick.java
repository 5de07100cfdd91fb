/*
 * Starts a Sina Weibo login. With a network connection it records "sina" as the login key and
 * starts authorization; otherwise it shows the network-error toast.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class SinaLoginClick implements View.OnClickListener
{
    final Login loginActivity;

    SinaLoginClick(Login loginActivity)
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
            loginActivity.loginKey = "sina";
            loginActivity.authorize(SinaWeibo.NAME);

        } else
        {
            loginActivity.showMessage(loginActivity.getString(R.string.network_error), ToastStyle.LOAD_FAILURE);
        }
    }
}
