package com.mellalix.xmpp.core.handler;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息处理者
 */
public interface XmppMessageHandler {
		
	/**
	 * 添加新的消息记录
	 * 
	 * @param message
	 */
	public void addXmppMessage(Message message);

	/**
	 * 更新消息回执状态
	 */
	public boolean updateReceipt(String IMachineCode, int IConfirmType,boolean isSuccess);

}
