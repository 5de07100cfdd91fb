/*
 * Runs PayTask.pay on the worker thread started by AlipayRequest and posts the returned string to
 * the request's handler with what 1. The request must have been built with an Activity, because
 * its context is cast to one.
 */
package com.qualarel.didi.payment.pay.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

    final AlipayRequest client;
    final String orderInfo;

    PayRunnable(AlipayRequest client, String orderInfo) {
        this.client = client;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask((Activity) client.context);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        client.handler.sendMessage(msg);
    }

}
