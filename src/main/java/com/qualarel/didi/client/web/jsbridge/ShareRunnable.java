/*
 * Posted to the UI thread by byPassword; it builds a fresh ShareManager over an inflated
 * personal_my_grade_base layout, stores it in the owner's shareManager field and shows the title,
 * description, link and picture.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.app.Activity;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.share.ShareManager;

class ShareRunnable implements Runnable {
    final JsInterfaceImpl2 owner;
    final String desc;
    final String picUrl;
    final String title;
    final String url;

    ShareRunnable(JsInterfaceImpl2 owner, String title, String desc, String url, String picUrl) {
        this.owner = owner;
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.picUrl = picUrl;
    }

    @Override
    public void run() {
        // Each run replaces any earlier manager; the layout is inflated with no parent.
        this.owner.shareManager = new ShareManager((Activity) this.owner.context, ((Activity) this.owner.context).getLayoutInflater().inflate(R.layout.personal_my_grade_base, null));
        this.owner.shareManager.show(this.title, this.desc, this.url, this.picUrl);
    }
}
