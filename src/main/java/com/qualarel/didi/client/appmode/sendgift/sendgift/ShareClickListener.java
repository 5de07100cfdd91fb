/*
 * On a throttled click in the gift detail screen, builds a fresh share dialog with ShareWechat and
 * ShareWechatMoments targets. It shows the dialog with the loaded detail's location, image URL,
 * extra and status.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener extends ThrottledClickListener {

    final GiftRaider raider;

    ShareClickListener(GiftRaider raider) {
        this.raider = raider;
    }

    @Override
    public void onSafeClick(View v) {
        // 详情尚未加载完成时无可分享内容
        if (raider.detail == null) {
            return;
        }
        // A new ShareManager is created on each click and stored in raider.shareDialog, replacing
        // any earlier one.
        raider.shareDialog = new ShareManager(raider, v);
        List dialogs = new ArrayList();
        dialogs.add(new ShareWechat());
        dialogs.add(new ShareWechatMoments());
        raider.shareDialog.setShareItems(dialogs);
        raider.shareDialog.show(raider.detail.getLocation(), raider.detail.getImageUrl(), raider.detail.getExtra(), raider.detail.getStatus());
    }
}
