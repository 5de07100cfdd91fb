package com.qualarel.didi.client.appmode.shop._beans;

import org.json.JSONObject;

/**
 * 订单的支付信息：订单、总价、马蹄抵扣、零钱和点滴宝余额，以及各支付方式是否可用
 */
public class OrderDetail {
    private String userId;
    private String orderId;
    private String orderType;
    private String totalPrice;
    private String payAmount;
    private String balance;
    private String ddbBalance;
    private String availableMt;
    private String mtDeduct;
    private String mtRate;
    private String mtLimit;
    private String rechargeAmount;
    private String ddbEnabled;
    private String mtEnabled;
    private String onlinePayEnabled;
    private String buyType;
    private String orderNo;
    private String recharge;
    private String amount;
    private String title;
    private String point;
    private String cashPay;
    private String pointPay;

    public String getUserId() {
        return userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getBalance() {
        return balance;
    }

    public String getDdbBalance() {
        return ddbBalance;
    }

    public String getAvailableMt() {
        return availableMt;
    }

    public String getMtDeduct() {
        return mtDeduct;
    }

    public String getMtRate() {
        return mtRate;
    }

    public String getMtLimit() {
        return mtLimit;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getDdbEnabled() {
        return ddbEnabled;
    }

    public String getMtEnabled() {
        return mtEnabled;
    }

    public String getOnlinePayEnabled() {
        return onlinePayEnabled;
    }

    public String getBuyType() {
        return buyType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRecharge() {
        return recharge;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getPoint() {
        return point;
    }

    public String getCashPay() {
        return cashPay;
    }

    public String getPointPay() {
        return pointPay;
    }

    /** 可用零钱（赞赏支付的零钱是 recharge） */
    public double getAvailableBalance() {
        return amount(recharge);
    }

    public double getTotalAmount() {
        return amount(totalPrice);
    }

    public double getMtDeductAmount() {
        return amount(mtDeduct);
    }

    public double getBalanceAmount() {
        return amount(balance);
    }

    /** 马蹄可抵扣时可选 */
    public boolean isMtUsable() {
        return getMtDeductAmount() > 0;
    }

    /** 马蹄抵扣足以付清订单 */
    public boolean isMtFullPay() {
        return getMtDeductAmount() >= getTotalAmount();
    }

    public boolean isBalanceEnough() {
        return getBalanceAmount() >= getTotalAmount();
    }

    public boolean isBalanceEnoughWithMt() {
        return getBalanceAmount() >= getTotalAmount() - getMtDeductAmount();
    }

    public boolean isDdbEnough() {
        return amount(ddbBalance) >= getTotalAmount();
    }

    public boolean isDdbEnoughWithMt() {
        return amount(ddbBalance) >= getTotalAmount() - getMtDeductAmount();
    }

    private static double amount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static OrderDetail parse(JSONObject json) {
        OrderDetail detail = new OrderDetail();
        detail.userId = json.optString("userid");
        detail.orderId = json.optString("orderid");
        detail.orderType = json.optString("order_type");
        detail.totalPrice = json.optString("total_price");
        detail.payAmount = json.optString("pay_amount");
        detail.balance = json.optString("balance");
        detail.ddbBalance = json.optString("ddb_balance");
        detail.availableMt = json.optString("available_mt");
        detail.mtDeduct = json.optString("mt_deduct");
        detail.mtRate = json.optString("mt_rate");
        detail.mtLimit = json.optString("mt_limit");
        detail.rechargeAmount = json.optString("recharge_amount");
        detail.ddbEnabled = json.optString("ddb_enabled");
        detail.mtEnabled = json.optString("mt_enabled");
        detail.onlinePayEnabled = json.optString("online_pay_enabled");
        detail.buyType = json.optString("buy_type");
        detail.orderNo = json.optString("order_no");
        detail.recharge = json.optString("recharge");
        detail.amount = json.optString("amount");
        detail.title = json.optString("title");
        detail.point = json.optString("point");
        detail.cashPay = json.optString("cash_pay");
        detail.pointPay = json.optString("point_pay");
        return detail;
    }
}
