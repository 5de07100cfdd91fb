/*
 * Shares the success screen's title, text, image and link to a WeChat chat when the WeChat client
 * check passes, with results reported through the screen's platformListener; otherwise it shows a
 * toast.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;

class ShareWechatClickListener implements View.OnClickListener{
    final NotePublishSuccesss activity;
    ShareWechatClickListener(NotePublishSuccesss activity){this.activity=activity;}
    @Override
    public void onClick(View v) {
        Platform wechat;

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(activity.shareStatus);
        Logger.logDebug("zyx", "shareTitle:" + activity.shareTitle);
        sp.setTitle(activity.shareTitle);
        Logger.logDebug("zyx", "shareText:" + activity.shareContent);
        sp.setText(activity.shareContent);
        sp.setImageUrl(activity.shareImage);
        Logger.logDebug("zyx", "imageUrl:" + activity.shareImage);
        sp.setUrl(activity.shareUrl);
        Logger.logDebug("zyx", "shareLink:" + activity.shareUrl);
        wechat = ShareSDK.getPlatform(activity, Wechat.NAME);
        boolean isValide = wechat.isClientValid();
        if (isValide) {
            // The listener is attached before authorize and share are called, so it is already in
            // place for their callbacks.
            wechat.setPlatformActionListener(activity.platformListener);// 设置分享事件回调
            wechat.authorize();
            wechat.share(sp);
            // Logged and loading shown as soon as share is called; success or failure arrives
            // later through platformListener.
            Logger.logDebug("zyx", "分享WX成功！！");
            activity.showLoading();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.personal_info_update_toast3), Toast.LENGTH_SHORT).show();
        }
    }
}
