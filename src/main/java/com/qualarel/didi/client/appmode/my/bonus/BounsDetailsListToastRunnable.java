/*
 * Shows the request error as a short tip on the BounsDetails activity, then lets updateEmptyView
 * refresh the empty-state view; it is posted from BounsDetailsListCallback.onError through
 * runOnUiThread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class BounsDetailsListToastRunnable implements Runnable {

    final BounsDetailsListCallback callback;
    final String error;

    BounsDetailsListToastRunnable(BounsDetailsListCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        TipsToast.showTips(callback.details, error, Toast.LENGTH_SHORT);
        callback.details.updateEmptyView();
    }
}
