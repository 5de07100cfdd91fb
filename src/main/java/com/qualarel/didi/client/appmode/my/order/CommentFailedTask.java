/*
 * Runs on the UI thread after a failed comment submit: it closes the loading dialog and shows the
 * server's info text as a toast.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.common.views.TipsToast;

class CommentFailedTask implements Runnable {

    final CommentCallback owner;
    final String message;

    CommentFailedTask(CommentCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.evaluatePage.loadingDialog.dismiss();
        TipsToast.showTips(owner.evaluatePage.getApplicationContext(), message, 0);
    }
}
