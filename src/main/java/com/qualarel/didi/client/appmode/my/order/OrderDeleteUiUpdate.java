/*
 * Runs on the UI thread after an order delete succeeds. It sets resultFlag to "order_delete",
 * hides the delete control, sets the state text and shows a tip from string resources, then calls
 * finishWithResult.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class OrderDeleteUiUpdate implements Runnable {
    final OrderDeleteCallback callback;

    OrderDeleteUiUpdate(final OrderDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        // Set first so the flag is in place when finishWithResult runs.
        callback.orderDetail.resultFlag = "order_delete";
        callback.orderDetail.deleteView.setVisibility(View.GONE);
        callback.orderDetail.stateView.setText(callback.orderDetail
                .getResources().getString(R.string.serve_detail_detele));
        TipsToast.showTips(callback.orderDetail.getApplicationContext(), callback.orderDetail
                .getResources().getString(R.string.serve_detail_detele_succeed),0);
        callback.orderDetail.finishWithResult();
    }
}
