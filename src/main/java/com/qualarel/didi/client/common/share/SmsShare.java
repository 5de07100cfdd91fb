/*
 * Sends the share as one text message through ShareSDK with an empty recipient address; no image
 * fields are set.
 */
package com.qualarel.didi.client.common.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.R;

public class SmsShare extends ShareTarget {

    public SmsShare() {
        this.iconRes = R.drawable.duanxin_ico;
        this.nameRes = R.string.sms_share;
    }

    @Override
    public void share() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setAddress("");
        // Example: title "A", text "B" and link "u" give "AB下载地址:u [示例应用]"; a null field appears
        // as "null".
        sp.setText(title+text+downloadLabel+titleUrl+" ["+siteName+"]");
        Platform platform=ShareSDK.getPlatform(context, ShortMessage.NAME);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
