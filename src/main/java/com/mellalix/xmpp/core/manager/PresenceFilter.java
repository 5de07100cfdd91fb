package com.mellalix.xmpp.core.manager;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Lets only Presence packets through to the dispatcher's PresencePacketListener.
 */
class PresenceFilter implements PacketFilter {

	final PresenceDispatcher dispatcher;

	PresenceFilter(PresenceDispatcher presencedispatcher) {
		dispatcher = presencedispatcher;
	}

	public boolean accept(Packet packet) {
		return packet instanceof Presence;
	}
}
