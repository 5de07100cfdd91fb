package com.mellalix.xmpp.core.model;

import org.jivesoftware.smack.packet.Message;

/**
 * A message that SendMessageThread sends from the chat service: its content is the body.
 */
public class MessagePacket extends Message {

	public void setContent(String content) {
		setBody(content);
	}
}
