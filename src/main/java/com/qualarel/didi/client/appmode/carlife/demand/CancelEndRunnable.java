/*
 * Runs on the UI thread after a successful end request: it marks the activity's flag as ended,
 * hides the end control, shows a short success tip and then closes the screen.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class CancelEndRunnable implements Runnable {

    final CancelCallback handler;

    CancelEndRunnable(CancelCallback handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.flag = "order_didi_end";
        handler.activity.endDemandView.setVisibility(View.GONE);
        TipsToast.showTips(handler.activity.getApplicationContext(), handler.activity.getResources().getString(R.string.didiorder_detail_end_success),
                Toast.LENGTH_SHORT);
        // Runs last, after the flag, the hidden view and the tip are in place.
        handler.activity.finishWithResult();
    }
}
