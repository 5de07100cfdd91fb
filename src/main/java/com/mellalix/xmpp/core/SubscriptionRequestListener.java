/*
 * Callback PresenceDispatcher invokes with each incoming subscribe-type Presence packet.
 */
package com.mellalix.xmpp.core;

import org.jivesoftware.smack.packet.Presence;

public abstract interface SubscriptionRequestListener {
	public abstract void onReceiveSubscriptoinRequest(Presence presence);
}
