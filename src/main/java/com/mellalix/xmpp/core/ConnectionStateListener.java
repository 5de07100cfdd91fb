/*
 * Callbacks for connection lifecycle events: normal close, close on user conflict or network
 * error, and reconnection progress.
 */
package com.mellalix.xmpp.core;

public interface ConnectionStateListener {
	/**
	 * 关闭成功
	 */
	void connectionClosed();

	/**
	 * 关闭连接,异常错误
	 */
	void connectionClosedOnUserConflict(Exception e);

	void reconnectingIn();

	void reconnectionSuccessful();

	void reconnectionFailed(Exception e);

	void connectionClosedOnNetworkError(Exception e);
}
