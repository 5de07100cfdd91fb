/*
 * Shows a pay status failure message as a long tips toast on the pay screen; PayStatusCallback
 * posts it to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class ShowPayErrorRunnable implements Runnable {

    final PayStatusCallback parent;
    final String            message;

    ShowPayErrorRunnable(PayStatusCallback parent, String message) {

        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {

        TipsToast.showTips(parent.activity, message, Toast.LENGTH_LONG);
    }
}
