/*
 * Shows the app's time_out string resource as a long TipsToast after a follow request reports
 * DISCONNECT; it runs on the UI thread.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class FollowTimeoutToast implements Runnable{
    final FollowRequestCallback callback;

    FollowTimeoutToast(FollowRequestCallback callbackk){
        this.callback = callbackk;
    }

    @Override
    public void run() {
        TipsToast.showTips(callback.adapter.context, callback.adapter.context.getResources().getText(R.string.time_out), Toast.LENGTH_LONG);
    }
}
