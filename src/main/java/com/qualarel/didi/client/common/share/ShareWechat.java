/*
 * Share target for WeChat friends. It copies the share type, title, text, image and titleUrl into
 * WeChat share params and shares through the Wechat platform. When the client check fails, it
 * shows a toast instead.
 */
package com.qualarel.didi.client.common.share;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;

/**
 * 微信好友。
 */
public class ShareWechat extends ShareTarget {
    public ShareWechat() {
        iconRes = R.drawable.wechat_ico;
        nameRes = R.string.wx_share;
    }

    @Override
    public void share() {
        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.setShareType(shareType);
        shareParams.setTitle(title);
        shareParams.setText(text);
        // A bitmap takes priority, and the URL is only used when no bitmap was configured.
        if (imageBitmap != null) {
            shareParams.setImageData(imageBitmap);
        } else {
            shareParams.setImageUrl(imageUrl);
        }
        // titleUrl, which ShareManager fills from userId, is sent as the link of the share.
        shareParams.setUrl(titleUrl);
        Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
        // The share only starts when isClientValid is true; otherwise the
        // personal_info_update_toast3 string is shown and no result callback fires.
        if (platform.isClientValid()) {
            platform.setPlatformActionListener(listener);
            platform.share(shareParams);
        }
        else
            Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast3), Toast.LENGTH_SHORT).show();
    }
}
