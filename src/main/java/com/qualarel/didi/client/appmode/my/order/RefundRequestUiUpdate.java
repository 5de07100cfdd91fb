/*
 * Runs on the UI thread after a refund request is accepted. It sets resultFlag to "order_return",
 * hides returnView, sets the state text and shows a tip from string resources, then calls
 * finishWithResult.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class RefundRequestUiUpdate implements Runnable {
    final RefundRequestCallback callback;

    RefundRequestUiUpdate(final RefundRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        // Set first so the flag is in place when finishWithResult runs.
        callback.orderDetail.resultFlag = "order_return";
        callback.orderDetail.returnView.setVisibility(View.GONE);
        callback.orderDetail.stateView.setText(callback.orderDetail
                .getResources().getString(R.string.serve_detail_tuikuanzhong));
        TipsToast.showTips(callback.orderDetail.getApplicationContext(), callback.orderDetail
                .getResources().getString(R.string.serve_detail_close_tijiaotuikuan),0);
        callback.orderDetail.finishWithResult();
    }
}
