package com.mellalix.xmpp.core.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton that records which JIDs have sent presence, which of them are online, and tells the
 * registered listeners when one changes.
 */
public class PresenceManager {

	private static PresenceManager instance = null;

	private final Set<String> users = new HashSet<String>();
	private final Set<String> onlineList = new HashSet<String>();
	private final List<PresenceChangedLiestener> listeners = new ArrayList<PresenceChangedLiestener>();

	private PresenceManager() {
	}

	public static synchronized PresenceManager getInstance() {
		if (instance == null) {
			instance = new PresenceManager();
		}
		return instance;
	}

	public synchronized void put(String jid) {
		users.add(jid);
	}

	public synchronized void addToOnlineList(String jid) {
		onlineList.add(jid);
	}

	public synchronized void removeFromOnlineList(String jid) {
		onlineList.remove(jid);
	}

	/**
	 * True when an online JID equals the given name or begins with it followed by '@' or '/', so a
	 * bare name matches its full JIDs.
	 */
	public synchronized boolean ispresenced(String jid) {
		if (jid == null)
			return false;
		for (String online : onlineList) {
			if (online.equals(jid) || online.startsWith(jid + "@") || online.startsWith(jid + "/"))
				return true;
		}
		return false;
	}

	public void addPresenceChangedListener(PresenceChangedLiestener listener) {
		if (listener != null)
			synchronized (listeners) {
				listeners.add(listener);
			}
	}

	public void removePresenceChagendLisetener(PresenceChangedLiestener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void triggerPresenceChanged(String jid, boolean available) {
		PresenceChangedLiestener[] array;
		synchronized (listeners) {
			array = listeners.toArray(new PresenceChangedLiestener[listeners.size()]);
		}
		for (PresenceChangedLiestener listener : array) {
			listener.onPresenceChanged(jid, available);
		}
	}

	public interface PresenceChangedLiestener {
		void onPresenceChanged(String jid, boolean available);
	}
}
