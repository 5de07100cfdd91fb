/*
 * Runs on the UI thread after the demand is ended: it sets flag, marks the local demand with
 * status "1" and isend "1", redraws the detail and status views and shows a success tip.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class DemandEndRunnable implements Runnable {

    final DemandDetailCallback handler;

    DemandEndRunnable(DemandDetailCallback handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.detail.flag = "order_didi_end";
        // The bean is changed locally, not reloaded, so the redraws below show the ended state
        // straight away.
        handler.detail.demand.setStatus("1");
        handler.detail.demand.setIsend("1");
        handler.detail.fillDetail();
        handler.detail.refreshStatusView();
        TipsToast.showTips(handler.detail.getApplicationContext(), handler.detail.getResources().getString(R.string.didiorder_detail_end_success),
                Toast.LENGTH_SHORT);
    }
}
