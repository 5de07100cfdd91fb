/*
 * Shows a successful payment result on the UI thread from the response's data object. Polling
 * stops first, the result layout replaces the pending layout, and the success icon is set. The
 * payType decides which data keys fill the order number, time and amount.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ShowResultRunnable implements Runnable{

    final PayResultCallback callback;
    final JsonWrapper data;

    ShowResultRunnable(PayResultCallback callback, JsonWrapper data){
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // Polling stops before the views are filled, so later status queries do not keep running
        // after success.
        callback.activity.stopPolling();
        callback.activity.resultLayout.setVisibility(View.VISIBLE);
        callback.activity.pendingLayout.setVisibility(View.GONE);
        callback.activity.iconView.setImageResource(R.drawable.pay_ok_ico);

        // 0: order payment, 1: credit repayment
        if (callback.activity.payType == 0){
            callback.activity.orderNoView.setText("交易编号："+data.getString("order_no"));
            callback.activity.timeView.setText("交易时间："+data.getString("pay_time"));
            callback.activity.moneyView.setText("￥"+data.getString("order_total"));
            callback.activity.statusView.setText("支付成功");
        }else if (callback.activity.payType == 1){
            callback.activity.orderNoView.setText("交易编号："+data.getString("credit_no"));
            callback.activity.timeView.setText("交易时间："+data.getString("time_end"));
            callback.activity.moneyView.setText("￥"+data.getString("money"));
            callback.activity.statusView.setText("还款成功");
        }

    }
}
