package com.qualarel.didi.client.appmode.my.listener;

/**
 * Told by the purchase cashier (PayActivity) when a payment has gone through.
 */
public interface PayResultListener {
    void onPayResult(boolean isSuccess);
}
