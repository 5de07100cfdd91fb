/*
 * Singleton cache of roster contacts built from a Smack connection's roster. loadRoster turns each
 * RosterEntry into an XmppUser through createUser, stores it in the users map keyed by JID and
 * then appends the map's values to userList. findUser looks a user up by exact JID. clearInstance
 * drops the singleton, so the next getInstance starts with empty collections.
 */
package com.mellalix.xmpp.core.manager;

import android.util.Log;

import com.mellalix.xmpp.core.model.XmppUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;

public class RosterManager {
	private static RosterManager instance = null;
	/**
	 * Raw map from entry JID string to XmppUser, hence the casts at read sites.
	 */
	public Map users;
	private List userList;

	public static RosterManager getInstance() {
		if (instance == null) {
			instance = new RosterManager();
		}

		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	private RosterManager() {
		this.users = new HashMap();
		this.userList = new ArrayList();
	}

	public void loadRoster(XMPPConnection con) {
		Roster roster = con.getRoster();

		if (roster == null)
			return;

		for (RosterEntry entry : roster.getEntries()) {
			// A repeated JID replaces the earlier map value.
			users.put(entry.getUser(), createUser(entry,
					con.getRoster()));
		}

		synchronized (users) {
			for (String jid : ((Map<String, XmppUser>) users).keySet()) {
				this.userList.add(users.get(jid));
			}
		}
	}

	public XmppUser createUser(RosterEntry entry,
                               Roster roster) {
		XmppUser user = new XmppUser();
		// The display name falls back to the JID when the entry has no name.
		if (entry.getName() == null) {
			user.setName(entry.getUser());
			Log.d("user", entry.getUser());

		} else {
			user.setName(entry.getName());
			Log.d("user name", entry.getName());
		}

		user.setJid(entry.getUser());
		Log.d("user jid", entry.getUser());

		// ONLINE only if Smack reports the contact's current presence as available, otherwise
		// OFFLINE.
		if (roster.getPresence(entry.getUser()).isAvailable())
			user.setStatus(XmppUser.Status.ONLINE);
		else {
			user.setStatus(XmppUser.Status.OFFLINE);
		}

		for (RosterGroup group : entry.getGroups()) {
			if (group.contains(entry)) {
				user.addGroup(group.getName());
			}
		}

		return user;
	}

	public static void setManualSubscriptionMode() {
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
	}

	public synchronized XmppUser findUser(String jid) {
		if (jid == null) {
			return null;
		}
		synchronized (this.users) {
			// Linear scan for an equal key; returns null when no key matches.
			for (String user : ((Map<String, XmppUser>) this.users).keySet()) {
				if (jid.equals(user)) {
					return (XmppUser) users.get(user);
				}
			}
		}

		return null;
	}
}
