/*
 * Packet filter that accepts only packets Smack has already parsed into DemandIQ objects and
 * rejects all others. The manager it holds is not consulted.
 */
package com.qualarel.didi.client.common.chat.manager;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * iq filter
 * 
 */
class DemandPacketFilter implements PacketFilter {

	final DemandManager manager;

	DemandPacketFilter(DemandManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean accept(Packet packet) {
		if (packet instanceof DemandIQ)
			return true;
		return false;
	}
}
