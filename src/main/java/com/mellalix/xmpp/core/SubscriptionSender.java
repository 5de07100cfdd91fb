/*
 * Builds subscribe and subscribed presence packets and sends them over the connection held by the
 * ConnectionManager singleton, which must already be open.
 */
package com.mellalix.xmpp.core;

import com.mellalix.xmpp.core.manager.ConnectionManager;

import org.jivesoftware.smack.packet.Presence;

public class SubscriptionSender implements SubscriptionOperations {

	@Override
	public void requestSubscription(String fromJid) {
		// A null or empty JID sends nothing.
		if (fromJid == null || "".equals(fromJid)) {
			return;
		}
		Presence subscription = new Presence(Presence.Type.subscribe);
		// 不含@时补上服务名
		if (!fromJid.contains("@")) {
			subscription.setTo(fromJid + "@im.example");
		} else {
			subscription.setTo(fromJid);
		}
		// Not wrapped in a try, so any exception from sending reaches the caller.
		ConnectionManager.getInstance().getConnection()
				.sendPacket(subscription);
	}

	@Override
	public void acceptSubscription(String toJid) {
		Presence subscription = new Presence(Presence.Type.subscribed);
		// The JID is used unchanged, with no domain completion.
		subscription.setTo(toJid);
		// Send errors are printed and swallowed, so the caller gets no failure signal.
		try {
			ConnectionManager.getInstance().getConnection()
					.sendPacket(subscription);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
