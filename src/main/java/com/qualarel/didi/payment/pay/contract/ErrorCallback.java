/*
 * Single-method callback that receives an error description string.
 */
package com.qualarel.didi.payment.pay.contract;

public interface ErrorCallback {
    void onErrorMessage(String desc);
}
