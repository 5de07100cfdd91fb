/*
 * Starts Sina Weibo authorization when tapped if the device is online, recording "sina" as the
 * fragment's loginType first. When offline, it shows the network error tip.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class WeiboLoginClickListener implements View.OnClickListener {
    private final PwdLoginFragment fragment;

    WeiboLoginClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Unlike the QQ and WeChat listeners, this one has no client check, so only connectivity
        // controls whether authorization starts.
        if (XmppNetworkHelper.isConnectingToInternet(fragment.context)) {
            fragment.loginType = "sina";
            fragment.openThirdAuth(SinaWeibo.NAME);
            return;
        }
        fragment.showInfoPopup(ApiConfig.getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
