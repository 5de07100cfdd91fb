/*
 * Builds an outgoing push IQ whose child element is <push xmlns="jabber:iq:push">, carrying
 * register and appversion attributes and the value as text. The fields default to "0", "" and "",
 * so a fresh instance writes both attributes empty and the text 0.
 */
package com.qualarel.didi.client.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class OnlineOrOfflineIQ extends IQ {

	public final static String XMLNS = "jabber:iq:push";
	String value = "0";
	String registerID = "";
	String appversion = "";

	public String getRegisterID() {
		return registerID;
	}

	public void setRegisterID(String registerID) {
		this.registerID = registerID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public OnlineOrOfflineIQ() {
		super();

	}

	@Override
	public String getChildElementXML() {

		StringBuilder sb = new StringBuilder();
		// <push>开始标签
		sb.append("<push");
		// 增加空格
		sb.append(" ");
		sb.append("xmlns=\"");
		sb.append(OnlineOrOfflineIQ.XMLNS);
		sb.append("\"");
		// The attribute is written whenever the register id is non-null, including when it is
		// empty, and left out when it is null. For example, register id "abc", app version "a1"
		// and value "1" give <push xmlns="jabber:iq:push" register="abc" appversion="a1">1</push>.
		if ((getRegisterID() != null) || "".equals(getRegisterID())) {
			sb.append(" ");
			sb.append("register");
			sb.append("=");
			sb.append("\"");
			sb.append(getRegisterID() + "");
			sb.append("\"");
		}
		if ((getAppversion() != null) || "".equals(getAppversion())) {
			sb.append(" ");
			sb.append("appversion");
			sb.append("=");
			sb.append("\"");
			sb.append(getAppversion() + "");
			sb.append("\"");
		}
		sb.append(">");
		// The value is appended as it is, so a null value would be written as the text null.
		sb.append(getValue());
		sb.append("</push>");

		return sb.toString();
	}

}
