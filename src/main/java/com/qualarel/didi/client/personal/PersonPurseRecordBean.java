/*
 * Holds one mt/wallet response: balances, totals, flags as strings, and the list of log entries.
 * getMt builds an instance from the "data" object. It reads each string field through JSONHelpUtil
 * and the "log" array through org.json, and it returns the bean even when parsing stops part way.
 * Fields left unread stay null, which callers such as PersonMyMt must allow for.
 */
package com.qualarel.didi.client.personal;

import com.qualarel.didi.client.util.JSONHelpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonPurseRecordBean {
	private String mt;// 用户马蹄
	private String freezemt;// 用户冻结马蹄
	private String paymentpwd;// 是否设置支付密码
	private List<PersonPurseLogBean> log;// 交易记录
	private String recharge;// 累充值
	private String get;// 累收入
	private String used;// 累支出
	private String needknow;// 需知内容
	private String card;
	private String freezebalance;// 冻结余额
	private String balance;// 可用余额

	public String getRecharge() {
		return recharge;
	}

	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}

	public String getGet() {
		return get;
	}

	public void setGet(String get) {
		this.get = get;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getNeedknow() {
		return needknow;
	}

	public void setNeedknow(String needknow) {
		this.needknow = needknow;
	}

	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getFreezemt() {
		return freezemt;
	}

	public void setFreezemt(String freezemt) {
		this.freezemt = freezemt;
	}

	public String getPaymentpwd() {
		return paymentpwd;
	}

	public void setPaymentpwd(String paymentpwd) {
		this.paymentpwd = paymentpwd;
	}

	public List<PersonPurseLogBean> getLog() {
		return log;
	}

	public void setLog(List<PersonPurseLogBean> log) {
		this.log = log;
	}

	@Override
	public String toString() {
		return "PersonPurseRecordBean [mt=" + mt + ", freezemt=" + freezemt
				+ ", paymentpwd=" + paymentpwd + ", log=" + log + ", recharge="
				+ recharge + ", get=" + get + ", used=" + used + ", needknow="
				+ needknow + "]";
	}

	/**
	 * Fills fields in a fixed order inside one try block. A JSONException stops at the failing
	 * step, keeps the values set before it and leaves the rest null; the bean is returned either
	 * way, never null.
	 */
	public static PersonPurseRecordBean getMt(JSONObject obj) {
		JSONHelpUtil helpUtil = new JSONHelpUtil(obj);
		PersonPurseRecordBean bean = new PersonPurseRecordBean();
		try {
			bean.setFreezemt(helpUtil.getString("freezemt"));
			bean.setMt(helpUtil.getString("mt"));
			bean.setPaymentpwd(helpUtil.getString("paymentpwd"));
			bean.setGet(helpUtil.getString("get"));
			bean.setNeedknow(helpUtil.getString("needknow"));
			bean.setRecharge(helpUtil.getString("recharge"));
			bean.setUsed(helpUtil.getString("used"));
			bean.setBalance(helpUtil.getString("balance"));
			bean.setFreezebalance(helpUtil.getString("freezebalance"));
			bean.setCard(helpUtil.getString("card"));
			// org.json's getJSONArray throws when "log" is missing or not an array, so log stays
			// null. PersonMyMt checks for that before using it.
			bean.setLog(PersonPurseLogBean.getLogBeanList(obj
					.getJSONArray("log")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getFreezebalance() {
		return freezebalance;
	}

	public void setFreezebalance(String freezebalance) {
		this.freezebalance = freezebalance;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
