/*
 * Bridges Smack packet delivery to DemandManager. Each packet it receives is cast to DemandIQ and
 * handed to the manager's dispatchDemand.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.common.logging.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * packet listener
 * 
 */
class DemandPacketListener implements PacketListener {
	final DemandManager manager;

	DemandPacketListener(DemandManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) {
		// The cast depends on this listener being registered with DemandPacketFilter, which lets
		// only DemandIQ packets through.
		DemandIQ iq = (DemandIQ) packet;
		Logger.logDebug("demand", "demand manager handle demandIQ");
		manager.dispatchDemand(iq);
	}
}
