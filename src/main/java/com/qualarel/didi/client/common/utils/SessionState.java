package com.qualarel.didi.client.common.utils;

import com.mellalix.xmpp.core.manager.ConnectionManager;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The chat session is valid while the XMPP connection is open and authenticated.
 */
public class SessionState {

	public static boolean isSessionValid() {
		XMPPConnection connection = ConnectionManager.getInstance().getConnection();
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}
}
