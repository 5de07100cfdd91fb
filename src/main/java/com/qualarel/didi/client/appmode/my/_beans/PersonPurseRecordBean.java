/*
 * Holds a wallet summary read from a JSON object: amounts, frozen amounts, recharge, withdrawal
 * and spending totals, a notice text, card and exchange values, and a list of log entries. parse
 * fills it by copying each string through JsonWrapper under short server keys and building logs
 * with PurseLogBean.parseList. All amounts stay strings, so callers must parse them before
 * computing.
 */
package com.qualarel.didi.client.appmode.my._beans;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonPurseRecordBean {
	private String money;
	private String frozenMoney;
	private String paymentPassword;
	private List logs;
	private String recharge;
	private String withdraw;
	private String spent;
	private String notice;
	private String balance;
	private String frozenBalance;
	private String card;
	private String canExchange;

	public String getRecharge() {
		return recharge;
	}

	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}

	public void setWithdraw(String withdraw) {
		this.withdraw = withdraw;
	}

	public void setSpent(String spent) {
		this.spent = spent;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setFrozenMoney(String frozenMoney) {
		this.frozenMoney = frozenMoney;
	}

	public void setPaymentPassword(String paymentPassword) {
		this.paymentPassword = paymentPassword;
	}

	public List getLogs() {
		return logs;
	}

	public void setLogs(List logs) {
		this.logs = logs;
	}

	public String getCanExchange() {
		return canExchange;
	}

	public void setCanExchange(String canExchange) {
		this.canExchange = canExchange;
	}

	@Override
	public String toString() {
		// Labels each value with the JSON key used by parse (mt, freezemt, get, used, needknow and
		// so on) rather than its field name, and covers only the first eight fields.
		return "PersonPurseRecordBean [mt=" + money + ", freezemt="
				+ frozenMoney + ", paymentpwd=" + paymentPassword + ", log="
				+ logs + ", recharge=" + recharge + ", get=" + withdraw
				+ ", used=" + spent + ", needknow=" + notice + "]";
	}

	/**
	 * 返回这个类的一个实例
	 */
	public static PersonPurseRecordBean parse(JSONObject object) {
		// Each key fills a differently named field, e.g. "get" fills withdraw and "used" fills
		// spent; toString uses the same key names, so the two lists should change together.
		JsonWrapper wrapper = new JsonWrapper(object);
		PersonPurseRecordBean bean = new PersonPurseRecordBean();

		try {
			bean.setFrozenMoney(wrapper.getString("freezemt"));
			bean.setMoney(wrapper.getString("mt"));
			bean.setPaymentPassword(wrapper.getString("paymentpwd"));
			bean.setWithdraw(wrapper.getString("get"));
			bean.setNotice(wrapper.getString("needknow"));
			bean.setRecharge(wrapper.getString("recharge"));
			bean.setSpent(wrapper.getString("used"));
			bean.setBalance(wrapper.getString("balance"));
			bean.setFrozenBalance(wrapper.getString("freezebalance"));
			bean.setCard(wrapper.getString("card"));
			bean.setCanExchange(wrapper.getString("can_exchange"));
			// Read last, with org.json's getJSONArray, which throws JSONException when "log" is
			// missing or not an array; the catch then leaves logs null but keeps every string
			// already set, and the bean is still returned, never null.
			bean.setLogs(PurseLogBean.parseList(object.getJSONArray("log")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bean;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public void setFrozenBalance(String frozenBalance) {
		this.frozenBalance = frozenBalance;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
