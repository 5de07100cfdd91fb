/*
 * Shows a short time-out tip on the detail page. OrderDemandDetailDeleteCallback posts it to the
 * UI thread when a delete request reports DISCONNECT.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class OrderDemandDetailTimeoutRunnable implements Runnable {
    final OrderDemandDetailDeleteCallback callback;

    OrderDemandDetailTimeoutRunnable(OrderDemandDetailDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        TipsToast.showTips(
                callback.detail,
                callback.detail.getString(R.string.time_out),
                Toast.LENGTH_SHORT);
    }
}
