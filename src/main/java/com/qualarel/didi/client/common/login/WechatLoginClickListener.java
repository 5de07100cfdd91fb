/*
 * Starts WeChat authorization when tapped, after ShareSDK confirms a valid WeChat client and the
 * device is online; each failed check shows its own tip instead. The fragment's loginType is set
 * to "wechat" just before openThirdAuth runs.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class WechatLoginClickListener implements View.OnClickListener {
    private final PwdLoginFragment fragment;

    WechatLoginClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
                Logger.logDebug("PwdLoginFragment", "微信登录监听");
        // Client validity is checked before connectivity, so a device without a valid WeChat
        // client gets the no-WeChat tip even when offline.
        if (ShareSDK.getPlatform(fragment.context, Wechat.NAME).isClientValid()) {
            if (XmppNetworkHelper.isConnectingToInternet(fragment.context)) {
                        fragment.loginType = "wechat";
                        fragment.openThirdAuth(Wechat.NAME);
                return;
            }
            fragment.showInfoPopup(ApiConfig.getString(R.string.network_error),
                    ToastUtil.ToastStyle.LOAD_NOIMG);
            return;
        }
        fragment.showInfoPopup(ApiConfig.getString(R.string.pwdlogin_no_wechat_tip),
                ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
