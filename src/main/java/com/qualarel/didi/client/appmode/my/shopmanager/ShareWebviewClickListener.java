/*
 * Opens a web view screen with the share bean's extra info passed as the "url" extra, leaving the
 * success screen open beneath it.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

class ShareWebviewClickListener extends ThrottledClickListener{
    final NotePublishSuccesss activity;
    ShareWebviewClickListener(NotePublishSuccesss activity){this.activity=activity;}
    @Override
    public void onSafeClick(View v) {
        Intent intent = new Intent(activity, ShareNetWebview.class);
        intent.putExtra("url", activity.shareBean.getExtraInfo());
        activity.startActivity(intent);
    }
}
