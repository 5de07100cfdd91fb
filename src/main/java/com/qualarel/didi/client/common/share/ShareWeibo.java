/*
 * Share target for Sina Weibo. It sends the text with titleUrl appended, the image and the current
 * location, then shares through the SinaWeibo platform. Unlike the WeChat targets, it sets no
 * title or share type and runs no client check first.
 */
package com.qualarel.didi.client.common.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

/**
 * 微博。
 */
public class ShareWeibo extends ShareTarget {
    public ShareWeibo() {
        iconRes = R.drawable.weibo_ico;
        nameRes = R.string.weibo_share;
    }

    @Override
    public void share() {
        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        // The two strings are joined without a separator, so text "Hi" and titleUrl "u1" give
        // "Hiu1".
        shareParams.setText(text + titleUrl);
        if (imageBitmap != null) {
            shareParams.setImageData(imageBitmap);
        } else {
            shareParams.setImageUrl(imageUrl);
        }
        // Each coordinate is turned into text and parsed back as a Float, because that is the type
        // setLatitude and setLongitude receive.
        shareParams.setLatitude(Float.valueOf(String.valueOf(ClientApplication.getLocationInfo().getLatitude())));
        shareParams.setLongitude(Float.valueOf(String.valueOf(ClientApplication.getLocationInfo().getLongitude())));
        Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(listener);
        platform.share(shareParams);
    }
}
