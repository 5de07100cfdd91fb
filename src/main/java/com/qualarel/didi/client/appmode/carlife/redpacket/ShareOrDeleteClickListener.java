/*
 * Handles the share-or-delete button on the red packet detail screen. When the activity's hasData
 * flag is true, it opens a share panel with ShareWechat and ShareWechatMoments items, filled with
 * the share title, description, link and image from redBag. Otherwise it opens a confirmation
 * dialog whose confirm answer deletes the red packet through DeleteConfirmListener2.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.utils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

class ShareOrDeleteClickListener implements View.OnClickListener {
    final RedPacketDetail activity;

    ShareOrDeleteClickListener(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasData) {
            // Every share click creates a new ShareManager anchored on the title bar and replaces
            // activity.shareHelper with it.
            activity.shareHelper = new ShareManager(activity, activity.findViewById(R.id.title_bar));
            List shareItems = new ArrayList<>();
            shareItems.add(new ShareWechat());
            shareItems.add(new ShareWechatMoments());
            activity.shareHelper.setShareItems(shareItems);
            Logger.logDebug(RedPacketDetail.TAG, "Share_title=" + activity.redBag.getShareTitle());
            Logger.logDebug(RedPacketDetail.TAG, "Share_desc=" + activity.redBag.getShareDesc());
            // Share values come from the optional share block; if the reply had none, whatever the
            // bean holds is passed.
            activity.shareHelper.show(activity.redBag.getShareTitle(), activity.redBag.getShareDesc(), activity.redBag.getShareLink(), activity.redBag.getShareImgUrl());
        } else {
            // Nothing is deleted until the dialog's confirm button is pressed; cancel leaves the
            // red packet untouched.
            DialogFactory.createMessageDialog(activity, "删除后将不可找回，确定删除？", "取消", "确定", new DeleteConfirmListener2(this)).show();
        }
    }
}
