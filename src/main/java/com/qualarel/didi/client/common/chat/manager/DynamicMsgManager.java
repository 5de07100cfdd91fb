/*
 * Singleton front for dynamic messages. Messages arriving through the MsgCallback hook are cast
 * and stored. The other methods pass paging, counting, deletion and read-marking straight to the
 * DynamicMsgDao singleton. It keeps no state beyond its own instance.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.database.DynamicMsgDao;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.List;

public class DynamicMsgManager implements MsgCallback {
	private static DynamicMsgManager instance = null;

	private DynamicMsgManager() {
	}

	public static DynamicMsgManager getInstance() {
		if (instance == null)
			instance = new DynamicMsgManager();
		return instance;
	}

	@Override
	public void onMsg(Msg mMsg) {
		// Only DynamicMsgBean messages can pass this cast; any other Msg subtype throws
		// ClassCastException.
		DynamicMsgBean msg = (DynamicMsgBean) mMsg;
		Logger.logDebug("DynamicMsgManager", "mMsg instanceof SystemMsgBean");
		DynamicMsgDao.getInstance().saveMessage(msg);
	}

	/**
	 * 分页获取动态消息
	 * 
	 * @param offset
	 * @param limit
	 * @return
	 */
	public List getDynamicMsgs(int offset, int limit) {
		// offset and limit go to the DAO unchanged. For example, offset 20 with limit 10 asks for
		// the third page of ten.
		return DynamicMsgDao.getInstance().getMessagesPage(offset, limit);
	}

	/**
	 * 获取消息个数
	 * 
	 * @return
	 */
	public int getUnreadCount() {
		// Returns the DAO's total message count. The unread figure comes from getMsgCount below.
		return DynamicMsgDao.getInstance().getMessageCount();
	}

	/**
	 * 删除该类型消息
	 * 
	 * @param type
	 *            消息类型
	 */
	public void deleteMsgByType(int type) {
		DynamicMsgDao.getInstance().deleteMessage(type);
	}

	/**
	 * 获取未读消息个数
	 * 
	 * @return
	 */
	public int getMsgCount() {
		return DynamicMsgDao.getInstance().getUnreadCount();
	}

	/**
	 * 标记所有消息已读
	 * 
	 */
	public void clearAll() {
		DynamicMsgDao.getInstance().markAllRead();
	}

}
