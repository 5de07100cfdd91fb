/*
 * Runs on the UI thread for ResultCallback.onError and shows the error message as a short toast
 * over the callback's activity.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class ShowMessageRunnable implements Runnable {
    final ResultCallback owner;
    final String message;

    ShowMessageRunnable(ResultCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        TipsToast.showTips(owner.activity, message, Toast.LENGTH_SHORT);
    }
}
