/*
 * Shares to QQ Zone through ShareSDK with the same title, link, text and image fields as QqShare,
 * plus the site name and a site URL equal to the title link. Availability is checked on the QQ
 * platform's client, while the share itself goes through the QZone platform.
 */
package com.qualarel.didi.client.common.share;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;

public class QzoneShare extends ShareTarget {

    public QzoneShare() {
        this.iconRes = R.drawable.qzone_ico;
        this.nameRes = R.string.qzone_share;
    }

    @Override
    public void share() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        if (imageBitmap != null) {
            sp.setImageData(imageBitmap);
        } else {
            sp.setImageUrl(imageUrl);
        }
        sp.setSite(siteName);
        sp.setSiteUrl(titleUrl);

        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        // Without a valid QQ client a toast is shown and nothing is sent.
        if(ShareSDK.getPlatform(context, QQ.NAME).isClientValid()){
            qzone.setPlatformActionListener(listener);
            qzone.share(sp);
        }else {
            Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast4), Toast.LENGTH_SHORT).show();
        }

    }
}
