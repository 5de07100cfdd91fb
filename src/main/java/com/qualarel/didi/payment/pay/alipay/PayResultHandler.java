/*
 * Turns the raw Alipay result string into a callback on the main thread. Only messages with what
 * 1, as sent by PayRunnable, are handled. PaymentResultPage parses the result, and its status code
 * picks the callback.
 */
package com.qualarel.didi.payment.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayStatus;

class PayResultHandler implements Handler.Callback {

    final AlipayRequest client;

    PayResultHandler(AlipayRequest client) {
        this.client = client;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PaymentResultPage payResult = new PaymentResultPage((String) msg.obj);
                // When the request holds no callback, the result is dropped.
                if (client.callback != null && payResult != null) {
                    String memo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();

                    // 9000 reports success, 8000 reports failure with STATUS_LOADING_FAILED, and
                    // any other status, null included, reports STATUS_FAILURE. memo is passed
                    // through in each case.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        client.callback.onSuccess(PayStatus.STATUS_SUCCESS, PayModel.zhifubaoLite, null, memo);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        client.callback.onFailure(PayStatus.STATUS_LOADING_FAILED, PayModel.zhifubaoLite, null, memo);
                    } else {
                        client.callback.onFailure(PayStatus.STATUS_FAILURE, PayModel.zhifubaoLite, null, memo);
                    }
                }
            }
        }
        return false;
    }

}
