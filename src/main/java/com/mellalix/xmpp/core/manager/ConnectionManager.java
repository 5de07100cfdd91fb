package com.mellalix.xmpp.core.manager;

import com.mellalix.xmpp.core.ConnectionStateListener;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Singleton that owns the one XMPPConnection to host:port. connect and disconnect run on their own
 * threads (ConnectionOpener, ConnectionCloser) and wait on lock until these are done. Events of the
 * open connection are passed on to the ConnectionStateListener.
 */
public class ConnectionManager implements ConnectionListener {

	public static boolean DEBUG_LOG = false;
	public static String host;
	public static int port;

	private static ConnectionManager instance = null;

	XMPPConnection connection;
	final Object lock = new Object();
	private ConnectionStateListener stateListener;

	private ConnectionManager() {
	}

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public void setConnectionStateListener(ConnectionStateListener listener) {
		stateListener = listener;
	}

	/**
	 * 打开连接
	 */
	public void connect() {
		synchronized (lock) {
			if (connection == null) {
				ConnectionConfiguration config = new ConnectionConfiguration(host, port);
				// Reconnection after a network error is ImService's ReconnectThread.
				config.setReconnectionAllowed(false);
				connection = new XMPPConnection(config);
			}
			new ConnectionOpener(this).start();
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭连接
	 */
	public void disconnect() {
		if (connection == null)
			return;
		synchronized (lock) {
			connection.removeConnectionListener(this);
			new ConnectionCloser(this).start();
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void connectionClosed() {
		if (stateListener != null)
			stateListener.connectionClosed();
	}

	/**
	 * A stream error "conflict" means the same user logged in elsewhere; any other error is taken
	 * as a network error.
	 */
	public void connectionClosedOnError(Exception e) {
		if (stateListener == null)
			return;
		if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
				&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
			stateListener.connectionClosedOnUserConflict(e);
		} else {
			stateListener.connectionClosedOnNetworkError(e);
		}
	}

	public void reconnectingIn(int seconds) {
		if (stateListener != null)
			stateListener.reconnectingIn();
	}

	public void reconnectionSuccessful() {
		if (stateListener != null)
			stateListener.reconnectionSuccessful();
	}

	public void reconnectionFailed(Exception e) {
		if (stateListener != null)
			stateListener.reconnectionFailed(e);
	}
}
