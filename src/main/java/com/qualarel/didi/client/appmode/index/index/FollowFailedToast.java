/*
 * Shows the server's "info" text from a failed follow request as a long TipsToast;
 * FollowRequestCallback posts it to the UI thread.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class FollowFailedToast implements Runnable{
    final FollowRequestCallback callback;
    final String info;

    FollowFailedToast(FollowRequestCallback callback,String info){
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        TipsToast.showTips(callback.adapter.context, info, Toast.LENGTH_LONG);
    }
}
