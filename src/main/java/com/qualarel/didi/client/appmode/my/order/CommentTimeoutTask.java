/*
 * Runs on the UI thread when the comment submit times out: it closes the loading dialog and shows
 * the network-failure string from resources rather than any server text.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class CommentTimeoutTask implements Runnable {

    final CommentCallback owner;

    CommentTimeoutTask(CommentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.evaluatePage.loadingDialog.dismiss();
        TipsToast.showTips(owner.evaluatePage.getApplicationContext(), owner.evaluatePage.getResources()
                .getString(R.string.serve_evalute_internet_no), 0);
    }
}
