/*
 * Callback handed a Presence; PresenceDispatcher calls it for subscribed-type presences.
 */
package com.mellalix.xmpp.core;

import org.jivesoftware.smack.packet.Presence;

public abstract interface SubscriptionListener {
	public abstract void subscripted(Presence presence);
}
