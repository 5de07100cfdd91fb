package com.qualarel.didi.client.appmode.shop._beans;

import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;

/**
 * 要支付的订单：支付方式、用户、订单、马蹄/零钱/充值/点滴宝金额。It is the order the password
 * dialog shows: the amount to pay as its total and amount, the pay title as its pay name.
 */
public class PayOrderInfo extends ShopDetailBean {
    private String payId;
    private String userId;
    private String orderId;
    private String balance;
    private String recharge;
    private String mt;
    private String payAmount;
    private String payTitle;
    private String ddb;
    private String mtRate;
    private String mtLimit;
    private String balanceLabel;
    private String orderNo;
    private String title;
    private String point;
    private String cashPay;
    private String pointPay;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public void setDdb(String ddb) {
        this.ddb = ddb;
    }

    public void setMtRate(String mtRate) {
        this.mtRate = mtRate;
    }

    public void setMtLimit(String mtLimit) {
        this.mtLimit = mtLimit;
    }

    public void setBalanceLabel(String balanceLabel) {
        this.balanceLabel = balanceLabel;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setCashPay(String cashPay) {
        this.cashPay = cashPay;
    }

    public void setPointPay(String pointPay) {
        this.pointPay = pointPay;
    }

    @Override
    public String getImage() {
        return payAmount;
    }

    @Override
    public String getExtra() {
        return payAmount;
    }

    @Override
    public String getTag() {
        return payTitle;
    }
}
