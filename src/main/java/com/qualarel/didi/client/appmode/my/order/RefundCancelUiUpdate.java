/*
 * Runs on the UI thread after a refund cancel succeeds. It sets resultFlag to "order_offReturn",
 * hides offReturnView, sets the state text and shows a tip from string resources, then calls
 * finishWithResult.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class RefundCancelUiUpdate implements Runnable {
    final RefundCancelCallback callback;

    RefundCancelUiUpdate(final RefundCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        // Set first so the flag is in place when finishWithResult runs.
        callback.orderDetail.resultFlag = "order_offReturn";
        callback.orderDetail.offReturnView.setVisibility(View.GONE);
        callback.orderDetail.stateView.setText(callback.orderDetail
                .getResources().getString(R.string.serve_detail_daishanghuyanzheng));
        TipsToast.showTips(callback.orderDetail.getApplicationContext(), callback.orderDetail
                .getResources().getString(R.string.serve_detail_yiquxiaotuikuan),0);
        callback.orderDetail.finishWithResult();
    }
}
