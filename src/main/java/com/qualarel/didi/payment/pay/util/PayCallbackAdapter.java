package com.qualarel.didi.payment.pay.util;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.callback.ActivityPayCallback;

import java.util.HashMap;

final class PayCallbackAdapter implements PayCallback {
    final ActivityPayCallback delegate;
    
    PayCallbackAdapter(final ActivityPayCallback delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void onSuccess(final PayStatus status, final PayModel model, final String message, final String data) {
        if (this.delegate != null) {
            this.delegate.onSuccess(status, model, message, data);
        }
    }
    
    @Override
    public void onFailure(final PayStatus status, final PayModel model, final String message, final String data) {
        if (this.delegate != null) {
            this.delegate.onFailure(status, model, message, data);
        }
    }
    
    @Override
    public void onOrderReady(final String orderNumber, final String payMode, final HashMap data) {
        if (this.delegate != null) {
            this.delegate.onOrderReady(orderNumber, payMode, data);
        }
    }
}
