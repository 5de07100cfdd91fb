/*
 * Base chat screen for one conversation, which subclasses render through three abstract callbacks.
 * onCreate reads the peer and session id from the launching intent's parcelable bean and registers
 * a broadcast receiver, a message listener and a presence listener. It then starts a background
 * thread that opens the XMPP chat and loads the first page of stored messages before calling the
 * parent onCreate. The two save-enabled send methods, and sendTypedMessage always, append a bean
 * to the shared messages list, pass it to MsgManager for delivery into IMMsgManager and report it
 * through onMessagesLoaded. When a chat object exists, the text and consult sends also go out over
 * XMPP with the same packet ID; otherwise they call reconnectOrLogin. onDestroy undoes the
 * registrations made in onCreate.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.chat.beans.ChatMessage;
import com.qualarel.didi.client.common.chat.beans.XmppIntentBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.ChatFilePaths;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.ConnectionManager;
import com.mellalix.xmpp.core.manager.LoginManager;
import com.mellalix.xmpp.core.manager.PresenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public abstract class AChat extends BaseActivity implements
		PresenceManager.PresenceChangedLiestener {

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	/**
	 * Replaces the activity's intent so later getIntent calls see the newest one; the fields
	 * filled in onCreate are not re-read here.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Registered in onCreate for the "client.im.xmppchanged" action and unregistered in onDestroy;
	 * these two calls must stay paired, since unregistering a receiver that was never registered
	 * throws.
	 */
	private BroadcastReceiver receiver = new ChatBroadcastReceiver(this);

	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.debug("AChat", "onCreate");
		messages = new ArrayList();
		messageIndexMap = new HashMap<String, Integer>();
		messageList = new ArrayList<String>();
		IntentFilter filter = new IntentFilter();
		imUser = LoginManager.getInstance().getImuser();
		userId = ClientApplication.getInstance().getLoginInfo().getUserId();
		mobile = ClientApplication.getInstance().getLoginInfo().getMobile();
		username = ClientApplication.getInstance().getLoginInfo().getUserName();
		filter.addAction("client.im.xmppchanged");
		registerReceiver(receiver, filter);
		MsgManager.getInstance().addListener(listener);
		PresenceManager.getInstance().addPresenceChangedListener(this);
		// The launching intent must carry a "bean" extra. Its name becomes the peer JID, its
		// content the sender name, its time the session id and its type the user logo.
		intentBean = (XmppIntentBean) this.getIntent().getParcelableExtra(
				"bean");
		toUserName = intentBean.getName();
		fromUserName = intentBean.getContent();
		sid = intentBean.getTime(); // sid
        // An empty, null or literal "null" session id falls back to the peer name up to the first
        // underscore, e.g. "42_abc" gives "42".
        if (sid == null || sid.equals("") || sid.equals("null")) {
            sid = toUserName.split("_")[0];
        }
		userLogo = intentBean.getType();
		isOrder = this.getIntent().getBooleanExtra("isOrder", false);
		intentMobile = this.getIntent().getStringExtra("mobile");
		isNormalChat = this.getIntent().getBooleanExtra("is_normal_chat", false);
		statusInfo = this.getIntent().getStringExtra("");
		if (fromUserName == null) {
			fromUserName = "";
		}
		// When the stored mobile is empty or the text "null", it is re-read and masked to its
		// first three and last four characters, e.g. "12345678901" becomes "123****8901"; values
		// shorter than 11 characters become empty.
		if ("".equals(mobile) || "null".equals(mobile)) {
			mobile = ClientApplication.getInstance().getLoginInfo().getMobile();
			if (mobile.length() >= 11) {
				mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
			} else {
				mobile = "";
			}
		}
        // Presence is sampled once here; later changes reach this activity through the listener
        // registered above.
        boolean ispresent = PresenceManager.getInstance().ispresenced(
                this.toUserName);
        isOnline = ispresent;
		// The chat is created on a background thread, so chat can still be null when the first
		// messages are sent; the send methods then call reconnectOrLogin.
		startCreateChatThread();
		// Replaces the list built at the top of this method with the page loaded from
		// IMMsgManager.
		messages = getCurrentRefreshMessage(); // 按分页模式获取消息
		// The parent onCreate runs only after every field and the first page are set.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		logDebug("AChat", "onPause");
		isActive = false;
	}

	protected void onResume() {
		super.onResume();
		logDebug("AChat", "onResume");
		isActive = true;
		synchronized (messages) {
			new UnreadMarkThread(this).start();
		}
	}

	protected void onDestroy() {
		logDebug("AChat", "onDestroy");
		super.onDestroy();
		// Unregisters the receiver and both listeners added in onCreate, then empties the message
		// list.
		unregisterReceiver(receiver);
		PresenceManager.getInstance().removePresenceChagendLisetener(this); // presence
		MsgManager.getInstance().removeListener(listener);
		if (messages != null) {
			messages.clear();
		}
	}

	/**
	 * Set by createChat and cleared by closeChat; while null, the send methods call
	 * reconnectOrLogin instead of sending.
	 */
	protected Chat chat = null;
	protected List messages = new ArrayList();
	protected XmppIntentBean intentBean;
	protected String statusInfo;
	protected String toUserName;
	protected String fromUserName;
	protected String intentMobile = null;
	protected String userId;
	protected String sid;
	protected String userLogo;
	protected String imUser;
	protected String mobile;
	protected String username;
	protected boolean isOnline = false;
	protected boolean isOrder = false;
	protected boolean isNormalChat = false;
	/**
	 * 获取消息
	 * 
	 * @return
	 */
	protected List getMessages() {
		logDebug("AChat", "getMessages");
		synchronized (messages) {
			return messages;
		}

	}

	/**
	 * Appends under the list's lock and returns the same list object, not a copy.
	 */
	protected List addMessage(XmppMsgBean message) {
		synchronized (messages) {
			messages.add(message);
			return messages;
		}
	}

	/**
	 * Called by the send methods with the whole list after each local append.
	 */
	protected abstract void onMessagesLoaded(List messages);

	protected abstract void onMessagesPaged(List messages, int index);

	protected abstract void onMessageReceived(XmppMsgBean msgBean);

	private MsgManager.MsgListener listener = new ChatMessageListener(this);

	Handler handler = new ChatMessageHandler(this);

	protected void sendCarInfoMessage(boolean isSave, String message,
			int msgType, String fromDevice) throws XMPPException {
		// The timestamp is the local clock shifted by the server time difference held by
		// LoginManager.
		String messageTime = DateUtils.formatWithOffset(LoginManager
				.getInstance().getTimedifference());
		// Created before the bean so that the saved record and the sent packet share one packet
		// ID.
		ChatMessage chatMsg = new ChatMessage();
		if (isSave) {
			XmppMsgBean messageBean = new XmppMsgBean();
			messageBean.setContentType(XmppMsgBean.CONTENT_TYPE_CONSULT_SEND);
			messageBean.setMsgid(chatMsg.getPacketID());
			messageBean.setUserlogo(userLogo);
			// The sender is the own IM user without its resource part, i.e. the text before "/".
			messageBean.setFromSubJid(LoginManager.getInstance().getImuser()
					.split("/")[0]); // from
			// The peer name up to the first "_", the same key used to load history and unread
			// counts.
			messageBean.setMid(toUserName.split("_")[0]); // to
			// For consult messages, did holds the numeric msgType as text, whereas text messages
			// store the session id prefix there.
			messageBean.setDid(Integer.toString(msgType));
			messageBean.setToSubJid(toUserName.split("/")[0]); // to
			messageBean.setContent(message);
			messageBean.setMsgtime(messageTime);
			messageBean.setIsReadDemand(1);
			messageBean.setReadstate(1);
			messageBean.setFromname(this.fromUserName);
			messageBean.setSid("0");
            messageBean.setCarType(fromDevice);
			this.messages.add(messageBean);
			MsgManager.getInstance().deliverMsg(messageBean,
					IMMsgManager.getInstance());
			onMessagesLoaded(messages);
		}
		// Without a chat, this call sends nothing over XMPP and starts a reconnect or login
		// instead; a saved bean stays in the local list either way.
		if (chat == null) {
			reconnectOrLogin();
		} else {
			chatMsg.setTime(messageTime);
			// Only the outgoing body is escaped; the saved bean keeps the raw text.
			chatMsg.setBody(escapeHtml(message));
			ChatMessage.MsgType chatMsgType = new ChatMessage.MsgType();
			chatMsgType.text = "consult";
			chatMsgType.id = sid;
			chatMsg.setMsgType(chatMsgType);
			ChatMessage.MsgInfo msgInfo = new ChatMessage.MsgInfo();
			// The packet info carries the user id as image and the mobile value as text.
			msgInfo.image = userId;
			msgInfo.text = mobile;
			chatMsg.setInfo(msgInfo);
			chatMsg.setFromname(mobile);
			chat.sendMessage(chatMsg);
		}
	}

	/**
	 * 去掉 < > &，并转义引号
	 * @param content
	 * @return
	 */
	private String escapeHtml(String content) {
		// Removing "&" before the quotes are replaced keeps the new entities intact: a<b> & "c"
		// becomes ab  &quot;c&quot;.
		return content.replace("<", "").replace(">", "").replace("&", "").replace("\"", "&quot;").replace("'", "&apos;");
	}

	protected void sendTextMessage(boolean isSave, String message) throws XMPPException {
		String messageTime = DateUtils.formatWithOffset(LoginManager
				.getInstance().getTimedifference());
		ChatMessage chatMsg = new ChatMessage();
		if (isSave) {
			XmppMsgBean messageBean = new XmppMsgBean();
			messageBean.setContentType(XmppMsgBean.CONTENT_TYPE_TEXT_SEND);
			messageBean.setMsgid(chatMsg.getPacketID());
			messageBean.setUserlogo(userLogo);
			messageBean.setFromSubJid(LoginManager.getInstance().getImuser()
					.split("/")[0]); // from
			messageBean.setMid(toUserName.split("_")[0]); // to
			// Here did is the session id up to the first "_".
			messageBean.setDid(sid.split("_")[0]);
			messageBean.setToSubJid(toUserName.split("/")[0]); // to
			messageBean.setContent(message);
			messageBean.setMsgtime(messageTime);
			messageBean.setReadstate(1);
			messageBean.setFromname(this.fromUserName);
			messageBean.setSid("0");
			messageBean.setIsReadDemand(1);
			this.messages.add(messageBean);
			MsgManager.getInstance().deliverMsg(messageBean,
					IMMsgManager.getInstance());
			onMessagesLoaded(messages);
		}
		if (chat == null) {
			reconnectOrLogin();
		} else {
			chatMsg.setTime(messageTime);
			chatMsg.setBody(escapeHtml(message));
			ChatMessage.MsgType msgType = new ChatMessage.MsgType();
			msgType.text = "text";
			msgType.id = sid;
			chatMsg.setMsgType(msgType);
			ChatMessage.MsgInfo msgInfo = new ChatMessage.MsgInfo();
			msgInfo.image = userId;
			msgInfo.text = mobile;
			chatMsg.setInfo(msgInfo);
			chatMsg.setFromname(mobile);
			chat.sendMessage(chatMsg);
		}

	}

	/**
	 * Stores and delivers the message locally only; it never calls chat.sendMessage, and the given
	 * type becomes the content type unchanged.
	 */
	protected void sendTypedMessage(int type, String message) {
		String messageTime = DateUtils.formatWithOffset(LoginManager
				.getInstance().getTimedifference());
		ChatMessage chatMsg = new ChatMessage();
		XmppMsgBean messageBean = new XmppMsgBean();
		messageBean.setContentType(type);
		messageBean.setMsgid(chatMsg.getPacketID());
		messageBean.setUserlogo(userLogo);
		messageBean.setFromSubJid(LoginManager.getInstance().getImuser()
				.split("/")[0]); // from
		messageBean.setMid(toUserName.split("_")[0]); // to
		messageBean.setDid(sid.split("_")[0]);
		messageBean.setToSubJid(toUserName.split("/")[0]); // to
		messageBean.setContent(message);
		messageBean.setMsgtime(messageTime);
		messageBean.setReadstate(1);
        messageBean.setIsReadDemand(1);
		messageBean.setFromname(this.fromUserName);
		this.messages.add(messageBean);
		MsgManager.getInstance().deliverMsg(messageBean,
				IMMsgManager.getInstance());
		onMessagesLoaded(messages);

	}

	protected int messageCount = 0;

	/**
	 * Pages grow rather than shift: page n loads up to n*15 rows.
	 */
	protected final int pageSize = 15;
	protected int pageIndex = 1;
	protected boolean isActive = true;
	protected int offset = 0;
	protected boolean noMoreMessages = false;

	protected List getCurrentRefreshMessage() {
		DebugLog.debug("AChat", "getCurrentRefreshMessage1");
		this.messageCount = IMMsgManager.getInstance().getUnreadCountBySid(
				this.toUserName.split("_")[0]);
		// With 40 messages and pageIndex 1, offset becomes 25 and more remain; with 10 messages,
		// offset is 0, noMoreMessages is true and startIndex drops to 0.
		if (this.messageCount >= pageIndex * pageSize) {
			offset = messageCount - pageIndex * pageSize;
			noMoreMessages = false;
		} else {
			offset = 0;
			noMoreMessages = true;
			startIndex = 0;
		}
		DebugLog.debug("AChat", "touser:" + this.toUserName);
		List msgList = IMMsgManager.getInstance().getMsgList(
				this.toUserName.split("_")[0], offset, pageIndex * pageSize);
		DebugLog.logObject("", msgList);
		// The loaded list is handed to MsgSaveThread on its own thread before being returned.
		new MsgSaveThread(this, msgList).start();
		return msgList;
	}

	/**
	 * Starts at one page and is set to 0 when the first load finds less than a full page.
	 */
	protected int startIndex = pageSize; // 加载消息的开始下标
	protected final int refreshDelay = 500; // 获取消息分隔时间
	protected boolean disconnected = false; // 判断是否关闭网络

	protected List messageList = null;
	protected Map messageIndexMap = null; // image index

	protected List getMessageList() {
		return this.messageList;
	}

	protected Map getMessageIndexMap() {
		synchronized (messageIndexMap) {
			return this.messageIndexMap;
		}
	}

	/**
	 * Maps each image URL from XmppMsgDao to its position in messageList; a URL listed twice maps
	 * to its last position because put overwrites.
	 */
	protected void buildMessageIndex() {
		// A new map is built on each call, so callers holding the previous map keep its old
		// contents.
		this.messageIndexMap = new HashMap<String, Integer>();
		this.messageList = XmppMsgDao.getInstance().getImageUrls(
				this.toUserName.split("_")[0]);
		for (int index = 0; index < this.messageList.size(); index++) {
			messageIndexMap.put(this.messageList.get(index), index);
		}
	}

	protected void createFolders() {
		XmppFileHelper.createFolderOnSDcard(ChatFilePaths.imageCachePath);
		XmppFileHelper.createFolderOnSDcard(ChatFilePaths.sendVoicePath);
		XmppFileHelper.createFolderOnSDcard(ChatFilePaths.receiveVoicePath);
	}

	protected void startCreateChatThread() {
		Thread createChatThread = new CreateChatThread(this);
		// A daemon thread does not keep the JVM alive on its own.
		createChatThread.setDaemon(true);
		createChatThread.setName("Create Chat thread");
		createChatThread.start();
	}

	protected void createChat() {
		try {
			// Clearing the cached thread ID and the chat first means a failure below leaves chat
			// null rather than a stale chat.
			ChatThreadCache.threadIds.remove(toUserName);
			chat = null;
			// Re-adds the presence listener that closeChat removes.
			PresenceManager.getInstance().addPresenceChangedListener(this);
			chat = ConnectionManager
					.getInstance()
					.getConnection()
					.getChatManager()
					.createChat(toUserName,
							null);
			// The cache maps the peer JID to the new thread ID; closeChat removes the entry.
			ChatThreadCache.threadIds.put(toUserName, chat.getThreadID());
			disconnected = false;
		} catch (Exception e) {
			// On any failure chat stays null and disconnected keeps its value, so later sends fall
			// back to reconnectOrLogin.
			e.printStackTrace();
		}
	}

	/**
	 * Undoes createChat: it drops the presence listener, marks the chat disconnected, removes the
	 * cache entry and clears chat.
	 */
	protected void closeChat() {
		PresenceManager.getInstance().removePresenceChagendLisetener(this);
		disconnected = true;
		ChatThreadCache.threadIds.remove(toUserName);
		chat = null;
	}

	/**
	 * The jid argument becomes the packet ID, the body is sent as given without escapeHtml, and
	 * the type id is the session id prefix.
	 */
	protected void sendRawMessage(String type, String message, String jid) throws XMPPException {
		if (chat == null) {
			reconnectOrLogin();
		} else {
			String messageTime = DateUtils.formatWithOffset(LoginManager
					.getInstance().getTimedifference());
			ChatMessage msg = new ChatMessage();
			msg.setPacketID(jid);
			msg.setTime(messageTime);
			msg.setBody(message);
			ChatMessage.MsgType msgType = new ChatMessage.MsgType();
			msgType.text = type;
			msgType.id = sid.split("_")[0];
			msg.setMsgType(msgType);
			ChatMessage.MsgInfo msgInfo = new ChatMessage.MsgInfo();
			msgInfo.image = userId;
			msgInfo.text = mobile;
			msg.setInfo(msgInfo);
			msg.setFromname(mobile);
			chat.sendMessage(msg);
		}
	}

	protected void reconnectOrLogin() {
		// Appending "" turns a null user name into the text "null".
		String loginName = ClientApplication.getInstance().getLoginInfo().getUserName() + "";
		String loginkey = "android";
		String deviceId = "android";
		XMPPConnection connection = ConnectionManager.getInstance()
				.getConnection();
		// 已登录且连接仍在但未认证时重连，否则重新登录
		if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.unlogined
				&& connection != null && connection.isConnected()
				&& !connection.isAuthenticated()) {
			// Only reconnects the existing connection; errors are printed and the method returns
			// without retrying.
			try {
				ConnectionManager.getInstance().getConnection()
						.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Every other state, including a missing or dropped connection, goes through a full
			// login with the fixed device id and key "android" and the stored login tag.
			XmppLogin.login(this.getApplicationContext(), loginName, deviceId,
					loginkey, LoginPrefs.getLoginTag(this.getApplicationContext()));
			
		}
	}
}
