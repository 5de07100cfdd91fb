/*
 * Single-method callback taking the IMachineCode string of a receipt.
 */
package com.mellalix.xmpp.core.handler;

public interface XmppMessageReceiptListener {
	public void onreceiptReceived(String IMachineCode);
}
