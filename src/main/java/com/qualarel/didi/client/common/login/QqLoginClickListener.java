/*
 * Starts QQ authorization when tapped, but only if ShareSDK reports a valid QQ client and the
 * device has an internet connection; otherwise it shows the matching tip. Before authorizing, it
 * records "qq" as the fragment's loginType.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class QqLoginClickListener implements View.OnClickListener {
    private final PwdLoginFragment fragment;

    QqLoginClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The client check comes first, so a device without a valid QQ client gets the no-QQ tip
        // even when offline.
        if (ShareSDK.getPlatform(fragment.context, QQ.NAME).isClientValid()) {
            if (XmppNetworkHelper.isConnectingToInternet(fragment.context)) {
                fragment.loginType = "qq";
                fragment.openThirdAuth(QQ.NAME);
                return;
            }
            fragment.showInfoPopup(ApiConfig.getString(R.string.network_error),
                    ToastUtil.ToastStyle.LOAD_NOIMG);
            return;
        }
        fragment.showInfoPopup(ApiConfig.getString(R.string.pwdlogin_no_qq_tip),
                ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
