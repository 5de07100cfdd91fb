/*
 * Holds a demand IQ as filled by DemandIQProvider: the action, id, count, servertime, text
 * content, and lists of merchants. getChildElementXML returns an empty string, so the XML of this
 * IQ carries no child element of its own.
 */
package com.qualarel.didi.client.xmpp;

import com.qualarel.didi.client.personal.MerchantDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class DemandIQ extends IQ {

	/**
	 * Maps the action attribute's string to a constant, and toString returns that string; for
	 * example, ACTION_MATCH.toString() gives "match".
	 */
	public static enum DemandAction {
		// 确认
		ACTION_CONFIRM("confirm"),
		// 发布需求
		ACTION_RELEASE("release"),
		// 通知需求发布结果
		ACTION_RESULTDEMAND("resultdemand"),
		// 验证
		ACTION_VERIFY("verify"),
		ACTION_ALONE("alone"),
		ACTION_MATCH("match");

		private String ActionCode;

		DemandAction(String inActionCode) {
			this.ActionCode = inActionCode;
		}

		@Override
		public String toString() {
			return this.ActionCode;
		}

		/**
		 * Searches all constants in turn with a case-sensitive equals. An unknown or null code
		 * returns null; for example, "Match" gives null while "match" gives ACTION_MATCH.
		 */
		public static DemandAction getAction(String inActionCode) {
			for (DemandAction action : DemandAction.values()) {
				if (action.ActionCode.equals(inActionCode)) {
					return action;
				}
			}
			return null;
		}
	}

	/**
	 * Together with NODENAME, this is the key under which DemandManager registers
	 * DemandIQProvider.
	 */
	public static final String DEMAND_NAME_SPACE = "jabber:iq:demand";
	public static final String NODENAME = "demand";
	private DemandAction action;

	/**
	 * servertime and count keep the raw attribute strings; nothing here converts them.
	 */
	private String servertime;

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	// 需求id
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// 站内
	private InStation instation;

	/**
	 * Filled by the provider when the business element closes; it stays null if the element had no
	 * business child.
	 */
	public InStation getInstation() {
		return instation;
	}

	public void setInstation(InStation instation) {
		this.instation = instation;
	}

	// 站外
	private OutStation outstaion;

	public OutStation getOutstaion() {
		return outstaion;
	}

	public void setOutstaion(OutStation outstaion) {
		this.outstaion = outstaion;
	}

	// 需求内容
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();

		return buf.toString();
	}

	public DemandAction getAction() {
		return action;
	}

	public void setAction(DemandAction action) {
		this.action = action;
	}

	// 站内数据结构
	public static class InStation {
		// 总数
		public int allCount;
		// 离线商家数量
		public int offlineCount;
		// 在线商家
		public List<MerchantDetailBean> onlines = new ArrayList<MerchantDetailBean>();

		/**
		 * Receives the info entries found inside an offline element. allCount and offlineCount
		 * come from the business attributes and are not checked against the list sizes.
		 */
		public List<MerchantDetailBean> offlines = new ArrayList<MerchantDetailBean>();
	}

	// 站外数据结构
	public static class OutStation {
		// 总数
		public int allCount;
		// 总商家
		public List<MerchantDetailBean> merchants = new ArrayList<MerchantDetailBean>();
	}
}
