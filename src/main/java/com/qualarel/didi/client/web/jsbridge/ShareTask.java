/*
 * A Runnable that builds and shows a share menu for a ShareJsInterface, storing it in that owner's
 * shareManager field. Title and desc arrive URL-encoded, are decoded as UTF-8, and get a leading
 * space before the menu is shown and closed.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class ShareTask implements Runnable {

    final ShareJsInterface owner;
    final String title;
    final String desc;
    final String link;
    final String imgUrl;


    ShareTask(ShareJsInterface owner,String title, String desc, String link, String imgUrl) {
        this.owner = owner;
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.imgUrl = imgUrl;
    }

    @Override
    public void run() {
        // The anchor is a fresh view inflated from a layout with no parent, not a view already on
        // screen.
        owner.shareManager=new ShareManager((Activity) owner.context, ((Activity) owner.context).getLayoutInflater().inflate(R.layout.personal_my_grade_base,null));
        List shareItems = new ArrayList<>();
        shareItems.add(new ShareWechat());
        shareItems.add(new ShareWechatMoments());
        owner.shareManager.setShareItems(shareItems);
        try {
            // URLDecoder turns %20 and + into spaces, so "a+b" becomes " a b". Java always
            // supports UTF-8, so the catch below is not reached in practice.
            owner.shareManager.show(" " + URLDecoder.decode(title, "UTF-8"), " " + URLDecoder.decode(desc, "UTF-8"), link, imgUrl);
            owner.shareManager.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
