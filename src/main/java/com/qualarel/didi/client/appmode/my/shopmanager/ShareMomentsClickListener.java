/*
 * Shares the success screen's title, text, image and link to WeChat Moments when the WeChat client
 * check passes, showing a loading state and leaving results to the screen's platformListener;
 * otherwise it shows a toast.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;

class ShareMomentsClickListener implements View.OnClickListener{
    final NotePublishSuccesss activity;
    ShareMomentsClickListener(NotePublishSuccesss activity){this.activity=activity;}
    @Override
    public void onClick(View v) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // shareStatus chooses the share type; each field is logged as it is set.
        sp.setShareType(activity.shareStatus);
        sp.setTitle(activity.shareTitle);
        Logger.logDebug("zyx", "shareTitle:" + activity.shareTitle);
        sp.setText(activity.shareContent);
        Logger.logDebug("zyx", "shareText:" + activity.shareContent);
        sp.setImageUrl(activity.shareImage);
        Logger.logDebug("zyx", "imageUrl:" + activity.shareImage);
        sp.setUrl(activity.shareUrl);
        Logger.logDebug("zyx", "shareLink:" + activity.shareUrl);
        Platform wechat;
        Platform plat = ShareSDK.getPlatform(activity, WechatMoments.NAME);

        // Client validity is checked on the WeChat friends platform, and that result gates the
        // Moments share.
        wechat = ShareSDK.getPlatform(activity, Wechat.NAME);
        boolean isValide = wechat.isClientValid();
        if (isValide) {
            plat.setPlatformActionListener(activity.platformListener); // 设置分享事件回调
            plat.share(sp);
            // The log and loading state follow the call to share, not its outcome, which arrives
            // later through platformListener.
            Logger.logDebug("zyx", "分享PYQ成功！！");
            activity.showLoading();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.personal_info_update_toast3), Toast.LENGTH_SHORT).show();
        }
    }
}
