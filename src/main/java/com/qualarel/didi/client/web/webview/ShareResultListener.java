/*
 * Result callback attached to a ShareManager. Each outcome is posted to the activity's UI thread,
 * where the dialog and toasts can be touched. Success opens a follow-up page for the order, while
 * error and cancel close the dialog and show a toast.
 */
package com.qualarel.didi.client.web.webview;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.share.ShareManager;

import java.util.HashMap;

final class ShareResultListener implements PlatformActionListener {
    // 目标引用
    final ShareManager shareDialog;
    // 活动的引用
    final BaseWebViewActivity activity;
    // 分享的订单号
    final String shareUrl;

    ShareResultListener(final BaseWebViewActivity activity,
                        final ShareManager shareDialog, final String orderid) {
        this.activity = activity;
        this.shareDialog = shareDialog;
        this.shareUrl = orderid;
    }

    @Override
    public void onComplete(Platform platform, int i,
                           HashMap<String, Object> stringObjectHashMap) {
        this.activity.runOnUiThread(new ShareSuccessRunnable(this));

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        this.activity.runOnUiThread(new ShareErrorRunnable(this));
    }

    @Override
    public void onCancel(Platform platform, int i) {
        this.activity.runOnUiThread(new ShareCancelRunnable(this));
    }
}
