/*
 * Smack packet listener that casts each packet to Presence, sends subscribe requests to
 * notifySubscriptionRequest and subscribed confirmations to notifySubscribed; other types,
 * unsubscribe included, trigger nothing.
 */
package com.mellalix.xmpp.core.manager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class PresencePacketListener implements PacketListener {
	final PresenceDispatcher dispatcher;

	PresencePacketListener(PresenceDispatcher presencedispatcher) {
		dispatcher = presencedispatcher;
	}

	public void processPacket(Packet packet) {
		// The cast assumes only Presence packets are delivered here.
		Presence presence = (Presence) packet;
		if (presence.getType().equals(Presence.Type.subscribe))
			dispatcher.notifySubscriptionRequest(presence);
		else if (presence.getType().equals(Presence.Type.subscribed))
			dispatcher.notifySubscribed(presence);
		else 
			if (presence.getType().equals(Presence.Type.unsubscribe)){
				
			}
	}
}
