/*
 * Data carrier for a demand IQ read from the XMPP stream. It holds the demand id, action, server
 * time, count, sid, optional verify text and a business block that splits merchants into online
 * and offline groups. The provider fills it through setters, and demand listeners then read it.
 * Its child XML is always empty, so it carries no payload when sent.
 */
package com.qualarel.didi.client.common.chat.manager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class DemandIQ extends IQ {

	/**
		<iq> <demand id=‘1098798’ action=‘alone’/> <demand id=‘1098798’ action=‘match’/>
	 */
	private String demandId;
	private DemandAction action;
	private String verifyText;
	private DemandBusiness business;
	private String serverTime;
	private String count;
	private String sid;

	/**
	 * Merchant totals and lists from a business element. The provider adds MerchantDetailBean
	 * objects to the raw lists, and each list starts empty.
	 */
	public static class DemandBusiness {
		public int allCount;
		public int offlineCount;
		public List onlineMerchants = new ArrayList();
		public List offlineMerchants = new ArrayList();
	}

	/**
	 * Each constant maps to the wire value of the action attribute. toString returns that wire
	 * value, so logging shows "match" rather than ACTION_MATCH.
	 */
	public enum DemandAction {
		ACTION_CONFIRM("confirm"), ACTION_RELEASE("release"), ACTION_RESULTDEMAND(
				"resultdemand"), ACTION_VERIFY("verify"), ACTION_ALONE("alone"), ACTION_MATCH(
				"match");

		private String value;

		private DemandAction(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}

		/**
		 * Linear scan for an exact, case-sensitive match on the wire string. A null or unknown
		 * value yields null, so the action of a parsed IQ can be null.
		 */
		public static DemandAction fromValue(String value) {
			DemandAction[] actions = DemandAction.values();
			for (DemandAction action : actions) {
				if (action.value.equals(value))
					return action;
			}

			return null;

		}
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public void setBusiness(final DemandBusiness business) {
		this.business = business;
	}

	public void setVerifyText(final String text) {
		this.verifyText = text;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder builder = new StringBuilder();
		// 没有携带xml内容
		return builder.toString();
	}

	public DemandAction getAction() {
		return action;
	}

	public void setAction(DemandAction action) {
		this.action = action;
	}

}
