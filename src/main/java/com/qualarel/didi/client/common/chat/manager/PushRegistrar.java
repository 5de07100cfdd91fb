/*
 * Sends a push registration IQ of type SET from the logged-in user's sub-JID over the current XMPP
 * connection.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public class PushRegistrar {

	public static void registerPush(String content, String register) {
		// Nothing is sent without login or when content or register is null.
		if (ClientApplication.getInstance().getLoginInfo() == null || content == null || register == null) {
			return;
		}
		// The sender JID has the form userId_1_dd@serviceName/android.
		String subJid = ClientApplication.getInstance().getLoginInfo().getUserId() + "_1_dd@"
				+ LoginPrefs.getServiceName(ClientApplication.getInstance()) + "/" + "android";
		String appVersion = "1.6.1";
		PushRegisterIQ pushIq = new PushRegisterIQ();
		pushIq.setFrom(subJid);
		pushIq.setContent(content);
		pushIq.setRegister(register);
		pushIq.setAppVersion(appVersion);
		pushIq.setType(IQ.Type.SET);

		try {
			Connection xmppConnection = ConnectionManager.getInstance().getConnection();
			// Without a connection the IQ is skipped without notice; send errors are printed and
			// swallowed, and no reply is awaited.
			if (xmppConnection != null) {
				xmppConnection.sendPacket(pushIq);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
