/*
 * Click handler that gates the photo chooser behind login: a logged-out user is routed through
 * IntentHelper.openLogin, and only a logged-in user gets showPhotoChooser.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.view.View;

import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

class WebViewLoginClickListener implements View.OnClickListener {

    final MerchantDetailWebView webView;

    WebViewLoginClickListener(MerchantDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        if (!LoginJudge.isLoggedIn())
            //跳转登陆
            IntentHelper.openLogin(webView);
        else
            webView.showPhotoChooser();
    }
}
