/*
 * Base decorator for PayCallback: each method passes its arguments unchanged to the delegate given
 * at construction. Subclasses override single methods and call super to keep forwarding.
 */
package com.qualarel.didi.payment.pay.callback;

import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;

import java.util.HashMap;

public class ForwardingPayCallback implements PayCallback{
    /**
     * Not null-checked, so a null delegate makes every forwarded call throw NullPointerException.
     */
    private PayCallback delegate;

    public ForwardingPayCallback(PayCallback delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onOrderReady(String requestJson, String responseJson, HashMap reqTag){
        delegate.onOrderReady(requestJson, responseJson, reqTag);
    }

    public PayCallback getDelegate() {
        return delegate;
    }

    @Override
    public void onSuccess(PayStatus resultCode, PayModel payType, String data, String desc) {
        delegate.onSuccess(resultCode, payType, data, desc);
    }

    @Override
    public void onFailure(PayStatus resultCode, PayModel payType, String data, String desc) {
        delegate.onFailure(resultCode, payType, data, desc);
    }
}
