package com.mellalix.xmpp.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.qualarel.didi.client.common.chat.chat.ConflictDialogActivity;
import com.mellalix.xmpp.core.ConnectionStateListener;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.login.XMPPConnectStatus;
import com.mellalix.xmpp.core.manager.ConnectionManager;
import com.mellalix.xmpp.core.manager.LoginManager;
import com.mellalix.xmpp.core.manager.PresenceManager;
import com.mellalix.xmpp.core.manager.RosterManager;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

/**
 * 聊天服务: logs in with the values XmppLogin hands over, keeps the connection's chat, presence and
 * roster listeners, and tells the app each change of state by the broadcast
 * "client.im.xmppchanged" with the extra "status" (XMPPConnectStatus).
 */
public class ImService extends Service implements ConnectionStateListener {

	LoginInfo loginInfo;
	XMPPConnection connection;
	Roster roster;
	RosterManager rosterManager;
	PresenceManager presenceTracker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			loginInfo = new LoginInfo(intent.getStringExtra("username"),
					intent.getStringExtra("password"), intent.getStringExtra("platname"),
					intent.getStringExtra("tag"));
			new Thread() {
				@Override
				public void run() {
					// A stop (a logout) may come before this thread runs: onDestroy clears loginInfo.
					LoginInfo info = loginInfo;
					if (info != null)
						login(info.getUsername(), info.getPassword(),
								info.getPlatname(), info.getTag());
				}
			}.start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		loginInfo = null;
		disconnect();
		notifyState(XMPPConnectStatus.CONNECT_CLOSED);
		super.onDestroy();
	}

	/**
	 * Connects and logs in with tag as the resource; the result goes to ConnectionCallbackImpl.
	 */
	synchronized void login(String username, String password, String platname, String tag) {
		// A second start while the first login holds (two screens log in after one sign-in)
		// keeps that connection: logging in again on it would reopen its socket.
		if (connection != null && connection.isAuthenticated())
			return;
		// Stopped (onDestroy cleared loginInfo) before this thread got the lock: don't connect.
		if (loginInfo == null)
			return;
		ConnectionCallback callback = new ConnectionCallbackImpl(this);
		LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.logining);
		try {
			ConnectionManager manager = ConnectionManager.getInstance();
			manager.setConnectionStateListener(this);
			manager.connect();
			connection = manager.getConnection();
			connection.login(username, password, tag);
			presenceTracker = PresenceManager.getInstance();
			connection.addPacketListener(new PresenceListener(this),
					new PacketTypeFilter(Presence.class));
			connection.getChatManager().addChatListener(new ChatCreatedListener(this));
			roster = connection.getRoster();
			rosterManager = RosterManager.getInstance();
			rosterManager.loadRoster(connection);
			roster.addRosterListener(new RosterChangeListener(this));
			callback.onSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.unlogined);
			callback.onError(e);
		}
	}

	synchronized void disconnect() {
		ConnectionManager.getInstance().disconnect();
		connection = null;
		RosterManager.clearInstance();
		LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.unlogined);
	}

	/**
	 * 0 is a successful login: the user's JID is kept and the app is told CONNECT_SUCC.
	 */
	void notifyResult(int result, String message) {
		if (result == 0) {
			LoginManager.getInstance().setImuser(connection.getUser());
			LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.logined);
			notifyState(XMPPConnectStatus.CONNECT_SUCC);
		}
	}

	/**
	 * Sent both as a normal broadcast (chat screens) and a local one (XmppReceiver).
	 */
	void notifyState(int status) {
		Intent intent = new Intent("client.im.xmppchanged");
		intent.putExtra("status", status);
		sendBroadcast(intent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	void handleMessage(Message message) {
		MessageManagerHandler.getInstance(this).addXmppMessage(message);
	}

	public void connectionClosed() {
		LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.unlogined);
		notifyState(XMPPConnectStatus.CONNECT_CLOSED);
	}

	/**
	 * The same user logged in elsewhere: ConflictDialogActivity asks to log in again or to log out.
	 */
	public void connectionClosedOnUserConflict(Exception e) {
		LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.unlogined);
		notifyState(XMPPConnectStatus.CONNECT_CONFLICT_ERROR);
		startActivity(new Intent(this, ConflictDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void reconnectingIn() {
	}

	public void reconnectionSuccessful() {
		notifyState(XMPPConnectStatus.CONNECT_RECONNECT_SUCC);
	}

	public void reconnectionFailed(Exception e) {
		notifyState(XMPPConnectStatus.CONNECT_RECONNECT_FAILUER);
	}

	/**
	 * A dropped network connection is retried by ReconnectThread.
	 */
	public void connectionClosedOnNetworkError(Exception e) {
		LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.unlogined);
		notifyState(XMPPConnectStatus.CONNECT_NETWORK_ERROR);
		new ReconnectThread(this).start();
	}

	/**
	 * The values of the last login, kept for ReconnectThread.
	 */
	static class LoginInfo {
		private final String username;
		private final String password;
		private final String platname;
		private final String tag;

		LoginInfo(String username, String password, String platname, String tag) {
			this.username = username;
			this.password = password;
			this.platname = platname;
			this.tag = tag;
		}

		String getUsername() {
			return username;
		}

		String getPassword() {
			return password;
		}

		String getPlatname() {
			return platname;
		}

		String getTag() {
			return tag;
		}
	}
}
