/*
 * Singleton hub for demand IQs. Loading the class registers the demand IQ provider with Smack.
 * registerPacketListener hooks a filter and a listener onto the current XMPP connection. Each
 * matching packet then goes through dispatchDemand to every registered DemandListener. The lazily
 * created listener list is locked while it is changed or copied, and delivery walks a snapshot
 * array.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.common.logging.Logger;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.provider.ProviderManager;

public class DemandManager {

	static {
		ProviderManager providerManager = ProviderManager.getInstance();
		Logger.logDebug("DemandManager", "DemandManager static is start");
		// Routes the element demand in namespace jabber:iq:demand to DemandIQProvider. This runs
		// once, on first use of the class, for example the first getInstance call.
		providerManager.addIQProvider("demand", "jabber:iq:demand",
				new DemandIQProvider());

	}

	private List listeners = null;
	private static DemandManager instance;
	PacketFilter packetFilter = new DemandPacketFilter(this);
	private PacketListener packetListener = new DemandPacketListener(this);

	private DemandManager() {
	}

	public static DemandManager getInstance() {
		if (instance == null)
			instance = new DemandManager();
		return instance;
	}

	public interface DemandListener {
		public void onDemand(DemandIQ iq);
	}

	public void addListener(DemandListener listener) {
		Logger.logDebug("demand", "addDemandEventListener:" + listener);

		if (listener != null) {
			if (listeners == null)
				listeners = new ArrayList();

			synchronized (listeners) {
				// Duplicates are ignored, so a listener added twice is still called once per
				// demand.
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	public void removeListener(DemandListener listener) {
		Logger.logDebug("demand", "removeDemandEventListener:" + listener);
		if (listener != null && listeners != null)
			synchronized (listeners) {
				listeners.remove(listener);
			}

	}

	public void dispatchDemand(DemandIQ iq) {
		
			try {
				// Every dispatch waits three seconds before notifying listeners, on the thread
				// that delivered the packet.
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		
		Logger.logDebug("demand", "demand manager handle demandIQ start while");
		if (listeners == null)
			return;
		DemandListener[] listenerArray = null;
		// The copy is taken under the lock so listeners are called outside it and may add or
		// remove listeners while being notified.
		synchronized (listeners) {
			listenerArray = new DemandListener[listeners.size()];
			listeners.toArray(listenerArray);
		}
		Logger.logDebug("demand", "demand manager handle demandIQ listeners size:" + listeners.size());
		int size = listenerArray.length;
		for (int i = 0; i < size; i++) {
			Logger.logDebug("demand", "demand manager handle demandIQ listener==" + listenerArray[i].toString());
			listenerArray[i].onDemand(iq);
		}
	}

	void registerPacketListener() {
		if (ConnectionManager.getInstance() != null && ConnectionManager.getInstance().getConnection() != null) {
			// Removing before adding keeps one connection from holding this listener twice when
			// the method runs again.
			ConnectionManager.getInstance().getConnection().removePacketListener(packetListener);
			ConnectionManager.getInstance().getConnection().addPacketListener(packetListener, packetFilter);
		}
	}

}
