/*
 * Models an XMPP chat message that carries a send time, a message-type descriptor and an
 * image-and-text payload besides the body, and turns it into a message stanza. Setters fill
 * private fields, and toXML reads them back through the getters, escaping each value, to build the
 * XML string. The type defaults to chat.
 */
package com.qualarel.didi.client.common.chat.beans;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class ChatMessage extends Message {

	private String time;// 发送时间
	/**
	 * Backs the overridden getBody and setBody, so the body element in toXML is whatever setBody
	 * stored here.
	 */
	private String body;// 消息
	/**
	 * Private and never reassigned in this class, so unless isRequestReceipt is overridden toXML
	 * always appends the receipt request.
	 */
	private boolean requestReceipt = true;// 是否需要发送送达请求
	/**
	 * Defaults to chat, so a new message is written with type="chat"; setting Type.normal drops
	 * the attribute.
	 */
	private Type messageType = Type.chat;
	private MsgType msgType;// 发送的消息类型
	private MsgInfo info;// 发送的消息内容

	/**
	 * 消息类型
	 */
	public static class MsgType {
		public String text = "text";
		/**
		 * An empty id is written by toXML as id="0".
		 */
		public String id = "";
	}

	/**
	 * 消息内容
	 */
	public static class MsgInfo extends Message.Info {
		/**
		 * Always written as the image attribute, so the default gives image="".
		 */
		public String image = "";
		public String text = "";
	}

	/**
	 * 消息类型
	 */
	@Override
	public Type getType() {
		return messageType;
	}

	@Override
	public void setType(Type messageType) {
		this.messageType = messageType;
	}

	/**
	 * 发送时间
	 */
	@Override
	public String getTime() {
		return time;
	}

	@Override
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 发送的消息
	 */
	@Override
	public String getBody() {
		return body;

	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	public boolean isRequestReceipt() {
		return requestReceipt;
	}

	/**
	 * 消息内容
	 */
	public MsgInfo getInfo() {
		return info;
	}

	public void setInfo(MsgInfo info) {
		this.info = info;
	}

	/**
	 * 消息类型
	 */
	public MsgType getMsgType() {
		return msgType;
	}

	public void setMsgType(MsgType msgType) {
		this.msgType = msgType;
	}

	@Override
	public String toXML() {
		// Children follow the start tag in a fixed order: body, time, type, info, receipt request,
		// extensions. Each of the first four is skipped when null.
		StringBuilder buf = new StringBuilder();
		buf.append("<message");

		if (getXmlns() != null) {
			buf.append(" xmlns=\"").append(getXmlns()).append("\"");
		}

		if (getPacketID() != null) {
			buf.append(" id=\"").append(getPacketID()).append("\"");
		}
		if (getTo() != null) {
			buf.append(" to=\"").append(StringUtils.escapeForXML(getTo()))
					.append("\"");
		}
		if (getFrom() != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom()))
					.append("\"");
		}

		// Normal is left implicit.
		if (messageType != Type.normal) {
			buf.append(" type=\"").append(messageType).append("\"");
		}

		buf.append(">");

		// 添加消息主体
		String body = getBody();
		if (body != null) {
			buf.append("<body>").append(StringUtils.escapeForXML(body)).append("</body>");
		}

		// 添加消息发送时间
		String time = getTime();
		if (time != null) {
			buf.append("<time>").append(StringUtils.escapeForXML(time)).append("</time>");
		}
		if (getMsgType() != null) {
			// 添加消息类型
			buf.append("<type ");
			// Example: id "" with the default text gives <type id="0">text</type>; id "7" gives
			// <type id="7">text</type>.
			if (!"".equals(getMsgType().id)) {
				buf.append("id=\"" + StringUtils.escapeForXML(getMsgType().id) + "\"");
			} else {
				buf.append("id=\"0\"");
			}
			buf.append(">");
			buf.append(StringUtils.escapeForXML(getMsgType().text));
			buf.append("</type>");
		}
		if (getInfo() != null) {
			// 添加消息内容
			buf.append("<info ");
			buf.append("image=\"" + StringUtils.escapeForXML(getInfo().image) + "\"");
			buf.append(">");
			buf.append(StringUtils.escapeForXML(getInfo().text));
			buf.append("</info>");
		}

		if (isRequestReceipt()) {
			buf.append("<request xmlns=\"urn:xmpp:receipts\"/>");
		}

		// 添加扩展消息
		buf.append(getExtensionsXML());

		buf.append("</message>");
		return buf.toString();
	}
}
