package com.mellalix.xmpp.core.handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

/**
 * Singleton between the chat service and the app: received messages and receipts go to the
 * XmppMessageHandler the app has set, and each receipt is also passed to the receipt listeners.
 */
public class MessageManagerHandler {

	private static MessageManagerHandler instance = null;

	private final Context context;
	private XmppMessageHandler xmppMessageHandler;
	private final List<XmppMessageReceiptListener> receiptListeners = new ArrayList<XmppMessageReceiptListener>();

	private MessageManagerHandler(Context context) {
		this.context = context;
	}

	public static synchronized MessageManagerHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MessageManagerHandler(context.getApplicationContext());
		}
		return instance;
	}

	public void setXmppMessageHandler(XmppMessageHandler handler) {
		xmppMessageHandler = handler;
	}

	/**
	 * Dropped while no handler is set.
	 */
	public void addXmppMessage(Message message) {
		if (xmppMessageHandler != null)
			xmppMessageHandler.addXmppMessage(message);
	}

	/**
	 * Only a delivered message (isSuccess) is recorded and passed to the receipt listeners; a
	 * failed send has no receipt to record.
	 */
	public boolean updateReceipt(String IMachineCode, int IConfirmType, boolean isSuccess) {
		boolean result = false;
		if (!isSuccess)
			return result;
		if (xmppMessageHandler != null)
			result = xmppMessageHandler.updateReceipt(IMachineCode, IConfirmType, isSuccess);
		XmppMessageReceiptListener[] listeners;
		synchronized (receiptListeners) {
			listeners = receiptListeners.toArray(new XmppMessageReceiptListener[receiptListeners.size()]);
		}
		for (XmppMessageReceiptListener listener : listeners) {
			listener.onreceiptReceived(IMachineCode);
		}
		return result;
	}

	public void addOnMessageReceiptListener(XmppMessageReceiptListener listener) {
		if (listener != null)
			synchronized (receiptListeners) {
				receiptListeners.add(listener);
			}
	}

	public void removeOnMessageReceiptListener(XmppMessageReceiptListener listener) {
		synchronized (receiptListeners) {
			receiptListeners.remove(listener);
		}
	}
}
