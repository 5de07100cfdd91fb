/*
 * Runs on the UI thread for a DISCONNECT reply: it shows a short tip with the time_out string
 * resource, using the detail screen as context.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class TimeOutRunnable implements Runnable {

    final DemandDetailCallback handler;

    TimeOutRunnable(DemandDetailCallback handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        TipsToast.showTips(handler.detail, handler.detail.getString(R.string.time_out), Toast.LENGTH_SHORT);
    }
}
