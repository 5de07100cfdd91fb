/*
 * Receives the payment library's outcome for PayActivity. Every callback dismisses the loading
 * dialog first. Only success moves on, through jumpToResult, while failure just logs the result
 * and message, and onOrderReady does nothing further.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.text.TextUtils;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.util.HashMap;

class PayResultListener implements PayCallback {
    final PayActivity activity;

    PayResultListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayStatus status, PayModel model, String result, String notifyCompleted) {
        activity.dismissDialog();
        activity.jumpToResult();
    }

    @Override
    public void onFailure(PayStatus status, PayModel model, String result, String msg) {
        activity.dismissDialog();
        DebugLog.logError("PayActivity", "result:" + result + "----" + "msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
        }
    }

    @Override
    public void onOrderReady(String error, String errorMsg, HashMap errorArgs) {
        activity.dismissDialog();
    }
}
