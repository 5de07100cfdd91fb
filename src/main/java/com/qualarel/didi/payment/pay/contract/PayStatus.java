package com.qualarel.didi.payment.pay.contract;

/**
 * 支付状态：
 */
public enum PayStatus {

    /* 支付成功 */
    STATUS_SUCCESS,

    /* 支付失败 */
    STATUS_FAILURE,

    /* 取消支付 */
    STATUS_CANCEL,

    /* 短信通道获取订单失败 */
    STATUS_SMS_CREATE_ORDER_FAILED,

    /* 加载失败 */
    STATUS_LOADING_FAILED,
}
