/*
 * Opens the share panel for one original work in the My Original list. On each click that
 * ThrottledClickListener passes to onSafeClick, it builds a fresh ShareManager on the owning
 * screen, replacing any earlier one held in shareHelper. It then registers six share targets, logs
 * the work's share fields and shows the panel with the content, description, share text and image
 * URL.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.share.QqShare;
import com.qualarel.didi.client.common.share.QzoneShare;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.share.ShareWeibo;
import com.qualarel.didi.client.common.share.SmsShare;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener extends ThrottledClickListener {
    final MyOriginal.WorkAdapter parentItem;
    final MyOriginal.OriginalWork bean;

    ShareClickListener(MyOriginal.WorkAdapter parentItem, MyOriginal.OriginalWork bean) {

        this.parentItem = parentItem;
        this.bean = bean;
    }

    @Override
    public void onSafeClick(View v) {

        // A new manager is created per click and anchored to the clicked view.
        parentItem.myOriginal.shareHelper = new ShareManager(parentItem.myOriginal, v);
        List shareItems = new ArrayList();
        shareItems.add(new ShareWechat());                  //微信好友分享
        shareItems.add(new ShareWechatMoments());         //微信朋友圈分享
        shareItems.add(new QqShare());                      //QQ分享
        shareItems.add(new ShareWeibo());                   //微博分享
        shareItems.add(new QzoneShare());                   //QQ空间分享
        // SMS is added as the sixth target, after the five social targets above.
        shareItems.add(new SmsShare());
        parentItem.myOriginal.shareHelper.setShareItems(shareItems);
        DebugLog.logError("devuser1", "数据 ："
                + " bean.getContent(): " + bean.getContent()
                + "bean.getDesc() :" + bean.getDescription()
                + "bean.getShare(): " + bean.getShareText()
                + "bean.getPhoto(): " + bean.getImageUrl()
        );
        // The argument order matches show's parameters: content, description, share text, then
        // image URL.
        parentItem.myOriginal.shareHelper.show(bean.getContent(), bean.getDescription(), bean.getShareText(), bean.getImageUrl());
    }
}
