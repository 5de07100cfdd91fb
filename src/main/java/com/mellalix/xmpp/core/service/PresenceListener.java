/*
 * Feeds presence packets into the service's presenceTracker: it records the sender, moves it in or
 * out of the online list, and then fires a change event.
 */
package com.mellalix.xmpp.core.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Presence(在线/离线状态)监听器
 */
class PresenceListener implements PacketListener {

    final ImService service;

    PresenceListener(ImService imservice) {
        service = imservice;
    }

    @Override
    public void processPacket(Packet packet) {
        // The cast assumes the listener is registered only for Presence packets.
        Presence presence = (Presence) packet;
        String from = presence.getFrom();
        // Presences that arrive before the tracker exists are dropped.
        if (service.presenceTracker == null)
            return;
        // Every sender is recorded, available or not, before the online list is touched.
        service.presenceTracker.put(from);
        if (presence.isAvailable()) {
            service.presenceTracker.addToOnlineList(from);
        } else if (!presence.isAvailable()) {
            service.presenceTracker.removeFromOnlineList(from);
        }
        // Listeners are told only after the online list is updated, using the full from address,
        // resource included.
        service.presenceTracker.triggerPresenceChanged(from, presence.isAvailable());
    }
}
