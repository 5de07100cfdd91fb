package com.mellalix.xmpp.core.service;

import android.content.Intent;
import android.os.Parcelable;

import com.mellalix.xmpp.core.model.XmppUser;

import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Turns roster changes into broadcasts carrying a user and keeps rosterManager.users in step with
 * the roster.
 */
class RosterChangeListener implements RosterListener
{

    public void presenceChanged(Presence presence)
    {
        Intent intent = new Intent();
        intent.setAction("client.im.presence.changed");
        // Strips the resource, so "a@host/res" becomes "a@host". A sender without "/" is used
        // as it is.
        String s = StringUtils.parseBareAddress(presence.getFrom());
        RosterEntry rosterentry = service.roster.getEntry(s);
        // Only cached users are refreshed. The intent carries the previous snapshot and the map
        // gets a freshly built user. Uncached senders are still broadcast, without the extra.
        if(service.rosterManager.users.containsKey(s))
        {
            intent.putExtra(XmppUser.INTENT_KEY, (Parcelable)service.rosterManager.users.get(s));
            service.rosterManager.users.remove(s);
            service.rosterManager.users.put(s, service.rosterManager.createUser(rosterentry, service.roster));
        }
        service.sendBroadcast(intent);
    }

    public void entriesUpdated(Collection collection)
    {
        String s;
        for(Iterator iterator = collection.iterator(); iterator.hasNext();)
        {
            s = (String)iterator.next();
            Intent intent = new Intent();
            intent.setAction("client.im.roster.updated");
            Object obj = service.roster.getEntry(s);
            XmppUser ruser = service.rosterManager.createUser(((RosterEntry) (obj)), service.roster);
            // Same rule as presenceChanged: the intent carries the old cached user and the cache
            // gets the new one. Uncached entries are broadcast without an extra.
            if(service.rosterManager.users.get(s) != null)
            {
                intent.putExtra(XmppUser.INTENT_KEY, (Parcelable)service.rosterManager.users.get(s));
                service.rosterManager.users.remove(s);
                service.rosterManager.users.put(s, ruser);
            }
            service.sendBroadcast(intent);
        }

    }

    public void entriesDeleted(Collection collection)
    {
        Iterator iterator = collection.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String s = (String)iterator.next();
            Intent intent = new Intent();
            intent.setAction("client.im.roster.deleted");
            Object obj = null;
            // The intent carries the removed user, or null when it was not cached.
            if(service.rosterManager.users.containsKey(s))
            {
                obj = (XmppUser)service.rosterManager.users.get(s);
                service.rosterManager.users.remove(s);
            }
            intent.putExtra(XmppUser.INTENT_KEY, ((android.os.Parcelable) (obj)));
            service.sendBroadcast(intent);
        } while(true);
    }

    public void entriesAdded(Collection collection)
    {
        Iterator iterator = collection.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String s = (String)iterator.next();
            Intent intent = new Intent();
            intent.setAction("client.im.roster.added");
            Object obj = service.roster.getEntry(s);
            XmppUser ruser = service.rosterManager.createUser(((RosterEntry) (obj)), service.roster);
            // New entries go into the cache unconditionally, replacing any value already stored
            // under the same key.
            service.rosterManager.users.put(s, ruser);
            intent.putExtra(XmppUser.INTENT_KEY, ruser);
            service.sendBroadcast(intent);
        } while(true);
    }

    final ImService service;

    RosterChangeListener(ImService imservice)
    {
        service = imservice;
    }
}
