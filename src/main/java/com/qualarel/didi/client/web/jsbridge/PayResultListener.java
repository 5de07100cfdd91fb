/*
 * Turns payment outcomes into a launch of PayResultInfoActivity from the owner's context, passing
 * a status as payResultCode and a text as payResultMsg; order-ready notices are ignored.
 */
package com.qualarel.didi.client.web.jsbridge;

import android.content.Intent;

import com.qualarel.didi.client.common.pay.PayResultInfoActivity;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.util.HashMap;

class PayResultListener implements PayCallback {
    final JsInterfaceImpl owner;

    PayResultListener(JsInterfaceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onOrderReady(String payId, String requestId, HashMap resultMap) {
    }

    @Override
    public void onSuccess(PayStatus payResultCode, PayModel payModel, String payResultMsg, String requestId) {
        Intent intent = new Intent(this.owner.context, PayResultInfoActivity.class);
        intent.putExtra("payResultCode", payResultCode);
        // On success, the payResultMsg extra carries the requestId argument.
        intent.putExtra("payResultMsg", requestId);
        this.owner.context.startActivity(intent);
    }

    @Override
    public void onFailure(PayStatus payStatus, PayModel payModel, String payId, String payStatusMsg) {
        Intent intent = new Intent(this.owner.context, PayResultInfoActivity.class);
        intent.putExtra("payResultCode", payStatus);
        intent.putExtra("payResultMsg", payStatusMsg);
        this.owner.context.startActivity(intent);
    }
}
