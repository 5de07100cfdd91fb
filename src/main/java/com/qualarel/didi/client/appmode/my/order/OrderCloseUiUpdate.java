/*
 * Runs on the UI thread after an order close succeeds. It sets resultFlag to "order_close", hides
 * the cancel control, sets the state text and shows a tip from string resources, then calls
 * finishWithResult.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class OrderCloseUiUpdate implements Runnable {
    final OrderCloseCallback callback;

    OrderCloseUiUpdate(final OrderCloseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        // Set first so the flag is in place when finishWithResult runs.
        callback.orderDetail.resultFlag = "order_close";
        callback.orderDetail.cancelView.setVisibility(View.GONE);
        callback.orderDetail.stateView.setText(callback.orderDetail
                .getResources().getString(R.string.serve_detail_jiaoyiguanbi));
        TipsToast.showTips(callback.orderDetail.getApplicationContext(), callback.orderDetail
                .getResources().getString(R.string.serve_detail_close_succeed),0);
        callback.orderDetail.finishWithResult();
    }
}
