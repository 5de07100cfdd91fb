/*
 * Starts QQ authorization through Login when a network connection is available, and shows the
 * network-error toast otherwise.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class QqLoginListener implements View.OnClickListener {
    final Login login;

    QqLoginListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // showResponsibility is set before the network check, so it stays true even when no
        // request is made. loginKey is set before authorize, so it is already in place when the
        // result comes back.
        login.showResponsibility = true;
        if (XmppNetworkHelper.isConnectingToInternet(login)) {
            login.loginKey = "qq";
            login.authorize(QQ.NAME);
        } else {
            login.showMessage(login.getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
        }
    }
}
