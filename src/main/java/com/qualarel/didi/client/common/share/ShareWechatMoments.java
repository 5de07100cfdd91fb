/*
 * Share target for WeChat Moments. It fills the same params as ShareWechat (share type, title,
 * text, image and titleUrl as the link) and shares through the WechatMoments platform.
 */
package com.qualarel.didi.client.common.share;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualarel.didi.client.R;

/**
 * 微信朋友圈。
 */
public class ShareWechatMoments extends ShareTarget {

    public ShareWechatMoments() {
        iconRes = R.drawable.pyq_ico;
        nameRes = R.string.friend_share;
    }

    @Override
    public void share() {
        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.setShareType(shareType);
        shareParams.setTitle(title);
        shareParams.setText(text);
        // A bitmap takes priority over imageUrl, as in the other targets.
        if (imageBitmap != null) {
            shareParams.setImageData(imageBitmap);
        } else {
            shareParams.setImageUrl(imageUrl);
        }
        shareParams.setUrl(titleUrl);
        Platform platform = ShareSDK.getPlatform(context, WechatMoments.NAME);
        // Client validity is read from the Wechat platform, not WechatMoments. A failed check
        // shows the same toast as ShareWechat and never reaches the listener.
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        if (wechat.isClientValid()) {
            platform.setPlatformActionListener(listener);
            platform.share(shareParams);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast3), Toast.LENGTH_SHORT).show();
        }
    }
}
