/*
 * After a successful share, this dismisses the dialog and opens CommonNetWebview. The page it
 * opens carries the stored order id and the logged-in user's id in its query string.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;

class ShareSuccessRunnable implements Runnable {
    // 目标的引用
    final ShareResultListener task;

    ShareSuccessRunnable(final ShareResultListener task) {
        this.task = task;
    }

    @Override
    public void run() { // 消除对话框
        this.task.shareDialog.dismissDialog();
        Intent intent = new Intent(this.task.activity,
                CommonNetWebview.class);
        intent.putExtra("url", "http://www.app.example/web/wechat/benefactor.html?orderid=" + this.task
                .shareUrl + "&userid="
                + ClientApplication.getInstance().getLoginInfo().getUserId());
        this.task.activity.startActivity(intent);
    }
}
