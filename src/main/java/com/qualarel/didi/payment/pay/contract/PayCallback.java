/*
 * Callback contract for payment results: success, failure with a PayStatus and channel, and an
 * order-ready notice carrying request and response JSON plus a parameter map.
 */
package com.qualarel.didi.payment.pay.contract;

import com.qualarel.didi.payment.model.PayModel;

import java.util.HashMap;

/**
 * 支付回调接口
 */
public interface PayCallback{

    /** 回调函数 */
    void onSuccess(PayStatus resultCode, PayModel payType, String data, String desc);

    void onFailure(PayStatus resultCode, PayModel payType, String data, String desc);

    void onOrderReady(String requestJson,String responseJson, HashMap param);
}
