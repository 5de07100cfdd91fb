/*
 * Share-button handler for ShareNetWebview. Logged-out users are sent to login. Otherwise, once
 * ShareDataCallback has filled userBean, it builds a ShareManager that offers WeChat and WeChat
 * Moments and shows it with the bean's title, description, link and picture.
 */
package com.qualarel.didi.client.web.webview;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.utils.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享的点击事件
 */

class ShareClickListener2 implements View.OnClickListener {

    // 目标的引用
    final ShareNetWebview webview;

    ShareClickListener2(final ShareNetWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(this.webview);
            return;
        }

        if (webview.userBean != null) {
            // A new ShareManager is created on each click, stored on the activity, and anchored to
            // the clicked view.
            webview.shareHelper = new ShareManager(this.webview, v);
            List items = new ArrayList<>();
            items.add(new ShareWechat());
            items.add(new ShareWechatMoments());
            webview.shareHelper.setShareItems(items);
            // 显示分享
            webview.shareHelper.show(webview.userBean.getTitle(),
                    webview.userBean.getDesc(), webview.userBean.getUrl(),
                    webview.userBean.getPic());
        } else {
            // userBean stays null until the share data response has been parsed, so the user is
            // asked to wait and tap again.
            Toast.makeText(this.webview, "稍等后才能分享", Toast.LENGTH_SHORT).show();
        }
    }
}
