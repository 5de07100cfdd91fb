/*
 * Two subscription actions: request a subscription from a JID, accept one.
 */
package com.mellalix.xmpp.core;

public interface SubscriptionOperations {
	public void requestSubscription(String fromJid);

	public void acceptSubscription(String toJid);
}
