/*
 * Base chat screen for one XMPP contact: it reads the contact from the launching intent, loads
 * that contact's stored messages one page at a time into message_pool, and marks them read on
 * background threads. Outgoing messages go through sendText or the two sendAudioOrImageOrLocation
 * overloads; these save an XmppMsg locally, pass the pool to the subclass's refreshMessage, and
 * send a SubMessage over the Smack Chat when one exists, or start a relogin when it does not. The
 * Chat is built asynchronously by createChat, and the reconnect broadcast tears it down or
 * rebuilds it through destoryChat and resetChat, with its thread id kept in
 * ChatThreadManager.chatThreads under toUser. Incoming messages reach the pool through the
 * message-center listener or the handler, and subclasses draw them in receiveNewMessage and
 * refreshMessage.
 */
package com.qualarel.didi.client.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.database.ImMsgDataBaseOperation;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.XmppMsg;
import com.qualarel.didi.client.util.TimeHelper;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.ConnectionManager;
import com.mellalix.xmpp.core.manager.LoginManager;
import com.mellalix.xmpp.core.manager.PresenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * 聊天
 */
public abstract class AChat extends BaseActivity implements PresenceManager.PresenceChangedLiestener {

	public static final String tag = "AChat";
	/**
	 * Intent extra key; onCreate reads it into isNormalChat.
	 */
	public static final String IS_NORMAL_CHAT="is_normal_chat";
	/**
	 * 聊天
	 */
	protected Chat chat = null;

	// 消息队列
	protected List<XmppMsg> message_pool = new ArrayList<XmppMsg>();
	/** 发信来源 */
	protected String fromUser;
	/** 发信去处 */
	protected String toUser;
	/** 发信来源别名 */
	protected String fromname;
	/** 发信去处别名 */
	protected String toUserName;
	/** 发信来源头像 */
	protected String fromlogo;
	/** 发信去处头像 */
	protected String otherlogo;
	/** xmpp新聊天界面传过来的对象 */
	protected XmppIntentBean intentBean;
	/** 发信去处联系方式 */
	protected String mobile = null;
	protected String userid;
	/** 是否是第一次进入界面 */
	protected boolean isfirst = true;
	/** 对方是否在线 */
	protected boolean presenced = false;
	/** 是否是订单消息 */
	protected boolean isOrder = false;
	/** 是否是普通聊天 */
	protected boolean isNormalChat = false;
	/** 需求Id */
	protected String demandId;
	protected String sid;

	/**
	 * Total stored message count for the contact's id prefix, recomputed on each
	 * getCurrentRefreshMessage call and used to place START_INDEX.
	 */
	protected int MAX_LENGTH = 0;
	/** 每一页的item数 */
	protected final int PAGE_SIZE = 15;
	/** 当前页索引,起始为第一页 */
	protected int PAGE_INDEX = 1;
	/** 本页的起始索引 */
	protected int START_INDEX = 0;
	/** 是否已经完全加载过了 */
	protected boolean IS_END = false;
	/** 刷新时延迟500ms */
	protected final int LOADING_DELAY = 500;
	/** listview的默认选择位置 */
	protected int SELECTION_INDEX = PAGE_SIZE;
	
	/**
	 * True when createChat found no connection or destoryChat ran; the recovery broadcast rebuilds
	 * the chat only while this is set.
	 */
	protected boolean mConnectClosed=false;
	// 存储图片资源，下标
	protected List<String> pictures = null;
	// 存储图片资源与下标对应的索引
	protected Map<String, Integer> pictureMaps = null;

	@Override
	public boolean isDebugEnabled() {
		return true;
	}
	
	/**
	 * 获取当前显示的消息列表，并在后台将其标记为已读
	 */
	protected List<XmppMsg> getCurrentRefreshMessage() {
		Debug.d(tag, "getCurrentRefreshMessage1");
		MAX_LENGTH = MsgCenterManager.getInstance().getCountOfImMessages(
				toUser.split("_")[0]);
		// The window covers the newest PAGE_INDEX pages: with 40 stored messages and PAGE_INDEX 1,
		// START_INDEX is 40 - 15 = 25; with 10 stored, everything fits, so START_INDEX is 0,
		// IS_END is true and SELECTION_INDEX drops to 0.
		if (MAX_LENGTH >= PAGE_INDEX * PAGE_SIZE) {
			START_INDEX = MAX_LENGTH - PAGE_INDEX * PAGE_SIZE;
			IS_END = false;
		} else {
			START_INDEX = 0;
			IS_END = true;
			SELECTION_INDEX = 0;
		}
		Debug.d(tag, "touser:"+toUser);
		// The id prefix is the part of toUser before the first underscore, so "abc_x" queries as
		// "abc"; the call receives START_INDEX and PAGE_INDEX * PAGE_SIZE.
		final List<XmppMsg> result = MsgCenterManager.getInstance()
				.getImMessagesByMid(toUser.split("_")[0], START_INDEX,
						PAGE_INDEX * PAGE_SIZE);
		Debug.d(tag, result);
		// The read-state update runs on its own thread, so the list is returned before every
		// message has been marked.
		Thread thread = new Thread() {
			@Override
			public void run() {
				synchronized (result) {
					
					for (XmppMsg msg : result) {
						// The sender's id prefix is passed only for unread messages; read ones go
						// through with an empty mid.
						String mid = "";
						if (msg.getReadstate() == 0) {
							mid = msg.getFromSubJid().split("_")[0];
						}
						MsgCenterManager.getInstance().updateXmppStatusRead(msg, mid);
					}
				}
			}
		};
		thread.start();

		return result;
	}

	protected List<String> getAllPicture() {
		return pictures;
	}

	protected Map<String, Integer> getPictureMap() {
		synchronized (pictureMaps) {
			return pictureMaps;
		}
	}

	/**
	 * 搜索以这次聊天的对象的属性为匹配条件的图片
	 */
	protected void searchPicture() {
		// A fresh map replaces the old one; if the same path appears twice, the later index
		// overwrites the earlier.
		pictureMaps = new HashMap<String, Integer>();
		// 从数据库查询与该聊天对象相关的图片
		pictures = ImMsgDataBaseOperation.getInstance().findAllPicturesByMid(
				toUser.split("_")[0]);
		for (int i = 0; i < pictures.size(); i++) {
			pictureMaps.put(pictures.get(i), i);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only later getIntent calls see the new intent; fields read in onCreate keep their old
		// values.
		setIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Debug.d(tag, "onCreate");
		// The collections are recreated on every onCreate so nothing carries over from a previous
		// instance.
		message_pool = new ArrayList<XmppMsg>();
		pictureMaps = new HashMap<String, Integer>();
		pictures = new ArrayList<String>();
		fromUser = LoginManager.getInstance().getImuser();// 发信来源
		
		fromlogo = ClientApplication.getApplication().getLoginInfo().getPhoto();// 自己的头像
		// 实时显示用户名
		fromname = ClientApplication.getApplication().getLoginInfo()
				.getNickName();
		userid = ClientApplication.getApplication().getLoginInfo().getUserId();

		// The receiver and both listeners are registered here and removed again in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("client.im.xmppchanged");
		registerReceiver(receiver, intentFilter);
		MsgCenterManager.getInstance().addOnMessageChangedListener(
				messageListener);
		PresenceManager.getInstance().addPresenceChangedListener(this);
		// The "bean" extra must be present, since toUser and the other contact fields come from
		// it.
		intentBean = (XmppIntentBean) getIntent().getParcelableExtra(
				"bean");
		toUser = intentBean.getUserJid();
		toUserName = intentBean.getUserName();
		demandId = intentBean.getDemandId();
		// With no usable demand id, the contact's id prefix stands in, so the later split("_")
		// calls on demandId always have a value.
		if (demandId == null || demandId.equals("") || demandId.equals("null")) {
			demandId = toUser.split("_")[0];
		}
		otherlogo = intentBean.getUserLogo();
		isOrder = getIntent().getBooleanExtra("isOrder", false);
		mobile = getIntent().getStringExtra("mobile");
		isNormalChat = getIntent().getBooleanExtra(IS_NORMAL_CHAT, false);
		sid=getIntent().getStringExtra("sid");
		if (toUserName == null) {
			toUserName = "";
		}
		// 实时显示用户名
		if ("".equals(fromname) || "null".equals(fromname)) {
			String tmp = ClientApplication.getApplication().getLoginInfo()
					.getNickName();
			if (tmp.length() >= 11) {
				StringBuilder sb = new StringBuilder();
				sb.append(tmp.substring(0, 3));
				sb.append("****");
				sb.append(tmp.substring(7, 11));
				fromname = sb.toString();
			} else {
				fromname = "未知用户";
			}

		}
		// 判断是否在线
		presenced = PresenceManager.getInstance().ispresenced(toUser);

		// createChat returns at once; chat stays null until its thread finishes, and a send before
		// then goes to reloginXmpp.
		createChat();

		// 得到第一页的消息
		message_pool = getCurrentRefreshMessage();

		// super.onCreate runs last, after the first page has been loaded into message_pool.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		print(tag, "onPause");
		isfirst = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		print(tag, "onResume");
		// 将所有未读的消息标记为已读
		synchronized (message_pool) {
			// The worker copies the pool into a Vector under the lock, then updates read state
			// outside it, so the UI thread is not held during the updates.
			Thread thread = new Thread() {
				@Override
				public void run() {
					Vector<XmppMsg> vector;
					synchronized (message_pool) {
						vector = new Vector<XmppMsg>(message_pool);
					}
					for (int i = 0; i < vector.size(); i++) {
						XmppMsg xmppMsg = vector.get(i);
						String mid = "";
						if (xmppMsg.getReadstate() == 0) {
							mid = xmppMsg.getFromSubJid().split("_")[0];
							MsgCenterManager.getInstance().updateXmppStatusRead(
									xmppMsg, mid);
						}
					}
				};

			};
			thread.start();
		}
	}

	@Override
	protected void onDestroy() {
		print(tag, "onDestroy");
		super.onDestroy();
		unregisterReceiver(receiver);
		// 注销监听
		PresenceManager.getInstance().removePresenceChagendLisetener(this);
		MsgCenterManager.getInstance()
				.removeOnMessageChangedListener(messageListener);
		// Clearing the pool drops the references after every listener has been removed.
		if(message_pool!=null){
			message_pool.clear();
		}
	}

	/**
	 * 获取当前正在显示在listview上的消息
	 * 
	 * @return
	 */
	protected List<XmppMsg> getMessages() {
		print(tag, "getMessages");
		// Returns the live list, not a copy; callers that change it must synchronize on it
		// themselves.
		synchronized (message_pool) {
			return message_pool;
		}
	}

	/**
	 * 消息队列入队
	 */
	protected List<XmppMsg> addMessage(XmppMsg xmppMsg) {
		synchronized (message_pool) {
			// Inserts at the head, while the send and receive paths append at the tail.
			message_pool.add(0, xmppMsg);
			return message_pool;
		}
	}

	/**
	 * 发送纯文本
	 */
	protected void sendText(boolean needAdd, String sendString)
			throws XMPPException {
		// The timestamp is adjusted by LoginManager's time difference and is used for both the
		// local record and the sent packet.
		String TIME = TimeHelper.getStringTime(LoginManager.getInstance()
				.getTimedifference());// 在发送前更新一次时间
		SubMessage message = new SubMessage();
		// needAdd controls only the local record; the network send below happens either way.
		if (needAdd) {
			XmppMsg newMessage = new XmppMsg();
			// Content type 2 marks plain text in the stored record.
			newMessage.setContentType(2);
			// The local record takes the packet ID of the SubMessage that is later sent, so both
			// carry the same id.
			newMessage.setMsgid(message.getPacketID());
			newMessage.setUserlogo(otherlogo);
			// split("/") drops the resource part, so "a@h/res" is stored as "a@h".
			newMessage.setFromSubJid(LoginManager.getInstance().getImuser()
					.split("/")[0]);// 发信人
			newMessage.setMid(toUser.split("_")[0]);// 对方
			newMessage.setDid(demandId.split("_")[0]);
			newMessage.setToSubJid(toUser.split("/")[0]);// 收信人
			newMessage.setContent(sendString);
			newMessage.setMsgtime(TIME);
			// Own messages are stored as already read.
			newMessage.setReadstate(1);
			newMessage.setFromname(toUserName);
			// 全部入队，存入mc表中
			synchronized (message_pool) {
				message_pool.add(newMessage);
			}
			MsgCenterManager.getInstance().addMsgCenter(newMessage);
			refreshMessage(message_pool);
		}

		// Without a chat the message is not sent; only a relogin is started.
		if (chat == null) {
			reloginXmpp();
		} else {
			message.setTime(TIME);
			// The body is XML-escaped before sending, while the local record keeps the raw text.
			message.setBody(handleChar(sendString));
			// 设置BodyType
			SubMessage.BodyType bodyType = new SubMessage.BodyType();
			bodyType.contenttype = "text";
			bodyType.demandid = demandId;
			message.setBodyType(bodyType);
			// 设置用户信息
			SubMessage.InfoNode infoNode = new SubMessage.InfoNode();
			infoNode.imageInfo = fromlogo;
			infoNode.nickInfo = fromname;
			message.setInfoNode(infoNode);
			message.setFromname(fromname);
			// 向对方发送消息
			chat.sendMessage(message);
		}
	}

	/**
	 * 仅在本地入队并保存消息，不发送
	 * 
	 * @param contenttype
	 * @param localpath
	 */
	protected void sendAudioOrImageOrLocation(int contenttype, String localpath) {

		// Mirrors the local half of sendText, but stores the local path as content and sends
		// nothing.
		String TIME = TimeHelper.getStringTime(LoginManager.getInstance()
				.getTimedifference());// 在发送前更新一次时间
		SubMessage message = new SubMessage();
		XmppMsg newMessage = new XmppMsg();
		newMessage.setContentType(contenttype);
		newMessage.setMsgid(message.getPacketID());
		newMessage.setUserlogo(otherlogo);
		newMessage.setFromSubJid(LoginManager.getInstance().getImuser()
				.split("/")[0]);// 发信人
		newMessage.setMid(toUser.split("_")[0]);// 对方
		newMessage.setDid(demandId.split("_")[0]);
		newMessage.setToSubJid(toUser.split("/")[0]);// 收信人
		newMessage.setContent(localpath);
		newMessage.setMsgtime(TIME);
		newMessage.setReadstate(1);
		newMessage.setFromname(toUserName);
		// 全部入队，存入mc表中
		synchronized (message_pool) {
			message_pool.add(newMessage);
		}
		MsgCenterManager.getInstance().addMsgCenter(newMessage);
		refreshMessage(message_pool);
	}

	/**
	 * 发送音频或文件或图片或位置
	 */
	protected void sendAudioOrImageOrLocation(String sendtype,
			String serverPath, String messageid) throws XMPPException {

		// With no chat, nothing is sent and a relogin starts instead.
		if (chat == null) {
			reloginXmpp();
		} else {
			
			String TIME = TimeHelper.getStringTime(LoginManager.getInstance()
					.getTimedifference());// 在发送前更新一次时间
			SubMessage message = new SubMessage();
			// Using messageid as the packet ID lets the outgoing packet match a record created by
			// the local overload, whose msgid came from its own SubMessage.
			message.setPacketID(messageid);
			message.setTime(TIME);
			message.setBody(serverPath);
			// 设置BodyType
			SubMessage.BodyType bodyType = new SubMessage.BodyType();
			bodyType.contenttype = sendtype;
			// Unlike sendText, this sends only the part of demandId before the first underscore.
			bodyType.demandid = demandId.split("_")[0];
			message.setBodyType(bodyType);
			// 设置用户信息
			SubMessage.InfoNode infoNode = new SubMessage.InfoNode();
			infoNode.imageInfo = fromlogo;
			infoNode.nickInfo = fromname;
			message.setInfoNode(infoNode);
			message.setFromname(fromname);
			// 向对方发送消息
			chat.sendMessage(message);
		}
	}

	protected void createAudioFolder() {
		// 在SD卡上创建文件夹
		XmppFileHelper.createFolderOnSDcard(XmppCacheFile.XMPP_IMAGE_CACHE);
		XmppFileHelper.createFolderOnSDcard(XmppCacheFile.XMPP_SEND_VOICE_CACHE);
		XmppFileHelper
				.createFolderOnSDcard(XmppCacheFile.XMPP_RECEIVE_VOICE_CACHE);
	}

	/**
	 * 创建文件如果本地缓存文件不存在
	 */
	protected void createFileIfNotExists(String toFile) throws IOException {
		// The file is created only when it is missing, so an existing cache file is never
		// truncated.
		File file = new File(toFile);
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/**
	 * 创建聊天对象
	 */
	protected void createChat() {
		Thread thread = new Thread() {
			public void run() {
				super.run();
				// 从自己维护的map里面取出touser的chat，以解决屏幕旋转时候走onCreate时候chat对象丢失
				String threadId = ChatThreadManager.chatThreads.get(toUser);
				
				XMPPConnection conn=ConnectionManager.getInstance()
						.getConnection();
				if (conn != null) {
					try {
						chat = conn.getChatManager().getThreadChat(threadId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A new Chat is created only when the stored thread gave none and a connection
				// exists; with no connection, mConnectClosed is set so recovery can rebuild it.
				if (chat == null&&conn!=null) {
					try {
						chat = conn.getChatManager()
								.createChat(toUser, null);
						ChatThreadManager.chatThreads.put(toUser, chat.getThreadID());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}else if(chat==null&&conn==null){
					mConnectClosed=true;
				}
			};
		};
		// As a daemon, this thread does not keep the process alive.
		thread.setDaemon(true);
		thread.setName("Create Chat thread");
		thread.start();
	}
	
	/**
	 * 恢复聊天对象
	 */
	protected void resetChat(){
		try {
			// The stale thread id is dropped first so a fresh Chat gets recorded; any exception is
			// caught and leaves chat null with mConnectClosed unchanged.
			ChatThreadManager.chatThreads.remove(toUser);
			chat = null;
			// Re-registers the presence listener that destoryChat removed.
			PresenceManager.getInstance().addPresenceChangedListener(this);
			chat = ConnectionManager.getInstance().getConnection().getChatManager().createChat(toUser, null);
			ChatThreadManager.chatThreads.put(toUser, chat.getThreadID());
			mConnectClosed=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 销毁聊天对象
	 */
	protected void destoryChat(){
		// 注销监听
		PresenceManager.getInstance().removePresenceChagendLisetener(this);
		// Setting this flag is what allows the next recovery broadcast to call resetChat.
		mConnectClosed=true;
		ChatThreadManager.chatThreads.remove(toUser);
		chat = null;
	}

	/**
	 * 重新登陆xmpp
	 */
	protected void reloginXmpp() {
		String username = new StringBuilder().append(
				ClientApplication.getApplication().getLoginInfo().getUserId())
				.append("_1_dd").toString();
		XMPPConnection conn=ConnectionManager.getInstance().getConnection();
		// If the session is logged in and connected but not authenticated, the existing connection
		// is reconnected; in every other case a full XmppLogin.login runs.
		if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.unlogined
				&& conn!=null
				&& conn.isConnected() && !conn.isAuthenticated()) {
			try {
				ConnectionManager.getInstance().getConnection().connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			XmppLogin.login(getApplicationContext(), username, "android",
					"android", XmppPropetity.getXmppLoginTag(getApplicationContext()));
		}
	}

	/**
	 * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private String handleChar(String ch) {
		// 转义xml特殊字符，先处理和号(&),否则会覆盖后面的转化的意义
		return ch.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 收到消息
	 */
	protected abstract void receiveNewMessage(XmppMsg xmppMsg);

	/**
	 * 刷新消息
	 */
	protected abstract void refreshMessage(List<XmppMsg> msgList);

	/**
	 * 刷新消息
	 */
	protected abstract void refreshMessage(List<XmppMsg> msg, int state);

	/**
	 * 是否接收文件
	 */
	protected abstract boolean shouldAccept(FileTransferRequest request);

	/**
	 * 消息更改监听器，当消息发生变更的时候调用
	 */
	private MsgCenterManager.OnMessageChangedListener messageListener = new MsgCenterManager.OnMessageChangedListener() {

		@Override
		public void onMessageChanged(Msg msg, MsgCenterManager.OnMessageChangedListener.MessageEvent messageEvent) {
			print("msg", "receive msg..");
			if (msg instanceof XmppMsg) {

				final XmppMsg xmppMsg = (XmppMsg) msg;
				// did为空时使用发送方id
				String xDid = xmppMsg.getDid();
				// The sender's id prefix replaces a missing did, but xDid only feeds the debug log
				// below.
				String sDid = xmppMsg.getFromSubJid().split("_")[0];
				if (xDid == null || xDid.equals("") || xDid.equals("null")) {
					xDid = sDid;
				}
				Debug.i("chat_debug", "msg.getFromSubJid().split()[0]="+xmppMsg.getFromSubJid().split("/")[0]);
				Debug.i("chat_debug", "toUser.split()[0]="+toUser.split("/")[0]);
				Debug.i("chat_debug", "demandId="+demandId);
				Debug.i("chat_debug", "did="+xDid);
				// Only messages whose sender bare JID equals the contact's bare JID are handled;
				// others are ignored.
				if(xmppMsg.getFromSubJid().split("/")[0].equals(toUser.split("/")[0])){
					// Marked read for every event type, not only for received messages.
					MsgCenterManager.getInstance().updateXmppStatusRead(xmppMsg, xmppMsg.getMid());

					if (messageEvent == MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG) {
						// The append and the subclass callbacks run on the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								synchronized (message_pool) {
									message_pool.add(xmppMsg);
								}
								receiveNewMessage(xmppMsg);
								refreshMessage(message_pool);
							}
						});
					}
				}

			}
		}
	};

	/**
	 * 重连监听器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("client.im.xmppchanged".equals(action)) {
				int status = intent.getIntExtra("status", -1);
				switch (status) {
				// Status 37 drops the chat; status 38 rebuilds it only if the connection was
				// marked closed; any other status is ignored.
				case 37:
					// 连接断开
					destoryChat();
					break;
				case 38:
					// 连接恢复
					if (mConnectClosed) {
						resetChat();
					}
					break;
				}
			}
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be an XmppMsg; it is marked read, appended, and passed to the subclass
			// while the pool is locked.
			final XmppMsg xmppMsg = (XmppMsg) msg.obj;
			String mid = "";
			if (xmppMsg.getReadstate() == 0) {
				mid = xmppMsg.getFromSubJid().split("_")[0];
			}
			MsgCenterManager.getInstance().updateXmppStatusRead(xmppMsg, mid);

			synchronized (message_pool) {
				message_pool.add(xmppMsg);
				receiveNewMessage(xmppMsg);
				refreshMessage(message_pool);
			}
		}
	};
}
