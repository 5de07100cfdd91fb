/*
 * Runs on the UI thread after a successful comment submit: it closes the loading dialog, shows the
 * finished toast and returns to the Order screen.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class CommentSuccessTask implements Runnable {

    final CommentCallback owner;

    CommentSuccessTask(CommentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.evaluatePage.loadingDialog.dismiss();
        TipsToast.showTips(owner.evaluatePage, owner.evaluatePage.getResources()
                .getString(R.string.mall_evalute_finish_valute), 0);
        Intent intent = new Intent();
        intent.setClass(owner.evaluatePage, Order.class);
        intent.putExtra("is_from_pay", true);
        intent.putExtra("isformMallOrder", "0");
        // With CLEAR_TOP, an Order activity already in the back stack is brought forward and the
        // screens above it, including this page, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.evaluatePage.startActivity(intent);
    }
}
