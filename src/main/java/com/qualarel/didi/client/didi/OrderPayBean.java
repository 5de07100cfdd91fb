/*
 * Holds the payment details of an order that buys points, as string fields with plain getters and
 * setters. Implementing Serializable lets the whole object be put into an Intent or Bundle as a
 * single extra.
 */
package com.qualarel.didi.client.didi;

import java.io.Serializable;

/**
 * 订单购买模块的支付实体
 */
public class OrderPayBean implements Serializable {
	/**
	 * A fixed version id lets serialized copies keep reading back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, including the points and money amounts, so no number checks or
	 * parsing happen here.
	 */
	private String mt;//购买积分 
	private String payid;//支付方式ID
	private String order_total;//为订单总额
	private String payname;//支付方式
	private String amount;//支付金额
	private String userid;//用户id
	private String orderid;//订单号
	private String totalmt;//剩余添加的积分数
	private String totalbalance;//余额
	private String totalrecharge;//储值
	private String balance;//购买积分支付的余额
	private String recharge;//购买积分支付的储值

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalmt() {
		return totalmt;
	}

	public void setTotalmt(String totalmt) {
		this.totalmt = totalmt;
	}

	public String getTotalbalance() {
		return totalbalance;
	}

	public void setTotalbalance(String totalbalance) {
		this.totalbalance = totalbalance;
	}

	public String getTotalrecharge() {
		return totalrecharge;
	}

	public void setTotalrecharge(String totalrecharge) {
		this.totalrecharge = totalrecharge;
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

}
