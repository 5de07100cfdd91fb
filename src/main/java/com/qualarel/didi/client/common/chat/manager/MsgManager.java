/*
 * Process-wide hub for incoming messages: deliverMsg hands each message to the MsgCallback the
 * caller chose, then fans it out to the registered MsgListeners. It also owns the XMPP message
 * handler and the demand listener instances. It offers small helpers that write to the
 * message-center and demand tables.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.database.MsgCenterDao;
import com.qualarel.didi.client.common.database.RequestmentDataOperation;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.mellalix.xmpp.core.handler.XmppMessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理类，处理消息的分发
 */
public class MsgManager {

	/**
	 * When false, deliverMsg still runs the callback but skips notifying listeners.
	 */
	public boolean notifyEnabled = true;
	private static MsgManager instance;
	/**
	 * Guarded by synchronizing on the list itself in add, remove and notify.
	 */
	private List listeners = new ArrayList();
	public XmppMessageHandler messageHandler = new ChatMessageHandler();
	public DemandManager.DemandListener demandListener = new DemandEventListener();
	/** The chat a screen has open (AdmireGeneralIncome sets -30 for the admire income list). */
	public int currentChatId;

	private MsgManager() {
	}

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static MsgManager getInstance() {

		if (instance == null) {

			instance = new MsgManager();
		}

		return instance;

	}

	public void setCurrentChatId(int chatId) {
		this.currentChatId = chatId;
	}

	public void storeMsgText(String msgId) {

		MsgCenterDao.getInstance().markRead(msgId);

	}

	/**
	 * 收到一条新消息时调用进行消息分发
	 */
	public synchronized void deliverMsg(Msg msg, MsgCallback callback) {

		// Messages arriving without login, and null messages, are dropped before the callback; the
		// callback itself must not be null.
		if (ClientApplication.getInstance().getLoginInfo() == null || msg == null) {
			return;
		}

		// The callback runs before listeners are notified. Because the method is synchronized, one
		// delivery finishes both steps before the next starts.
		callback.onMsg(msg);

		if (notifyEnabled)
			notifyListeners(msg, MsgListener.MsgEventType.RECEIVE_MSG);

	}

	/**
	 * 保存需求及其商户
	 */
	public void saveRequestmentMsg(Msg msg) {

		// Other message kinds are ignored; merchants are saved only when their list is non-empty.
		if (msg != null && msg instanceof RequestmentMsgBean) {

			RequestmentMsgBean msgBean = (RequestmentMsgBean) msg;
			// sava demand
			RequestmentDataOperation.getInstance().saveRequestment(msgBean);
			// sava merchants
			if (msgBean.getMerchantsList() != null && msgBean.getMerchantsList().size() > 0) {

				RequestmentDataOperation.getInstance().saveMerchants(msgBean.getMerchantsList());
			}
		}
	}

	/**
	 * 保存聊天消息
	 */
	public void saveXmppMsg(String mid) {
		XmppMsgDao xmppMsgDao = XmppMsgDao.getInstance();
		XmppMsgBean xmppMsgBean = xmppMsgDao.findByMid(mid);
		MsgCenterManager msgCenterManager = MsgCenterManager.getInstance();
		// The stored chat message for mid is converted into a message-center entry and saved.
		MsgCenterMsgBean msgCenterMsgBean = msgCenterManager.addXmppMsg(xmppMsgBean, true);
		MsgCenterDao msgCenterDao = MsgCenterDao.getInstance();
		msgCenterDao.save(msgCenterMsgBean);
	}

	/**
	 * 更新消息列表中的数据
	 */
	public void storeKeyValue(String mid, String time) {

		MsgCenterDao.getInstance().updateDemandTime(mid, time);

	}

	/**
	 * 通知所有监听器
	 */
	public void notifyListeners(Msg msg, MsgListener.MsgEventType type) {

		MsgListener[] listener;

		// Copies the listeners under the lock and calls them after releasing it, so a listener may
		// add or remove listeners during its callback without disturbing the loop.
		synchronized (listeners) {

			listener = new MsgListener[listeners.size()];
			listeners.toArray(listener);
		}
		for (int i = 0; i < listener.length; i++) {

			listener[i].onMsgEvent(msg, type);
		}

	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public void addListener(MsgListener listener) {

		if (listener != null) {

			synchronized (listeners) {

				// Duplicates are not checked, so a listener added twice is notified twice.
				listeners.add(listener);
			}
		}
	}

	/**
	 * 删除监听器
	 * 
	 * @param listener
	 */
	public void removeListener(MsgListener listener) {

		if (listener != null) {

			synchronized (listeners) {

				// List.remove drops only the first matching entry.
				listeners.remove(listener);
			}
		}

	}

	/**
	 * 消息管理监听器
	 */
	public interface MsgListener {

		public enum MsgEventType {
			RECEIVE_MSG, REMOVE_MSG, UPDATE_MSG, CANCEL_LOGIN
		};

		void onMsgEvent(Msg msg, MsgEventType type);
	}

}
