/*
 * Shares to QQ friends through ShareSDK: the constructor sets the QQ icon and label resources, and
 * share() fills a ShareParams from the inherited fields, using the bitmap when set and the image
 * URL otherwise.
 */
package com.qualarel.didi.client.common.share;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;

/**
 * QQ好友分享
 *
 */
public class QqShare extends ShareTarget {

    public QqShare() {
        this.iconRes = R.drawable.qq_ico;
        this.nameRes = R.string.qq_share;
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

        Platform qzone = ShareSDK.getPlatform(context, QQ.NAME);
        // Without a usable QQ client nothing is sent and a toast from a string resource is shown;
        // otherwise the inherited listener receives the platform's results.
        if(qzone.isClientValid()){
            qzone.setPlatformActionListener(listener);
            qzone.share(sp);
        }else {
            Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast4), Toast.LENGTH_SHORT).show();
        }

    }
}
