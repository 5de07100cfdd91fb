/*
 * Turns Smack roster callbacks into broadcasts and keeps service.rosterManager.users, a map keyed
 * by JID, in step with the roster. Each callback builds one Intent per affected JID, with an
 * action for presence changed, updated, deleted or added, and sends it through the service. Added
 * entries are built from the roster with createUser and stored; updates and presence changes
 * replace an entry that is already stored; deletions remove it. For presence and update events the
 * extra carries the user as stored before the change. For added events it is the new user, and for
 * deleted events the removed user.
 */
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

class RosterChangeListener implements RosterListener
{

    /**
     * Refreshes a stored user when its presence changes and broadcasts the change.
     */
    public void presenceChanged(Presence presence)
    {
        Intent intent = new Intent();
        intent.setAction("client.im.presence.changed");
        // Strips the resource, so "a@host/res" becomes "a@host". A sender without "/" is used
        // as it is.
        String jid = StringUtils.parseBareAddress(presence.getFrom());
        RosterEntry rosterEntry = service.roster.getEntry(jid);
        // Only JIDs already in the map are refreshed; for example, a presence from "a@host/phone"
        // looks up "a@host". The extra holds the old user, and then a user rebuilt from the roster
        // entry takes its place. An unknown sender is broadcast with no extra.
        if(service.rosterManager.users.containsKey(jid))
        {
            intent.putExtra(XmppUser.INTENT_KEY, (Parcelable)service.rosterManager.users.get(jid));
            service.rosterManager.users.remove(jid);
            service.rosterManager.users.put(jid, service.rosterManager.createUser(rosterEntry, service.roster));
        }
        service.sendBroadcast(intent);
    }

    public void entriesUpdated(Collection collection)
    {
        String jid;
        // Each element of the collection is cast to a String JID.
        for(Iterator iterator = collection.iterator(); iterator.hasNext();)
        {
            jid = (String)iterator.next();
            Intent intent = new Intent();
            intent.setAction("client.im.roster.updated");
            Object entry = service.roster.getEntry(jid);
            // The fresh user is built for every JID but stored only when the map already holds a
            // non-null user for it.
            XmppUser ruser = service.rosterManager.createUser(((RosterEntry) (entry)), service.roster);
            // This checks get() against null rather than containsKey, so a key mapped to null
            // counts as absent.
            if(service.rosterManager.users.get(jid) != null)
            {
                intent.putExtra(XmppUser.INTENT_KEY, (Parcelable)service.rosterManager.users.get(jid));
                service.rosterManager.users.remove(jid);
                service.rosterManager.users.put(jid, ruser);
            }
            service.sendBroadcast(intent);
        }

    }

    public void entriesDeleted(Collection collection)
    {
        Iterator iterator = collection.iterator();
        // The loop ends at the break once the iterator is empty, sending one broadcast per deleted
        // JID.
        do
        {
            if(!iterator.hasNext())
                break;
            String jid = (String)iterator.next();
            Intent intent = new Intent();
            intent.setAction("client.im.roster.deleted");
            Object removedUser = null;
            // For a JID not in the map, removedUser stays null, and the extra is put with a null
            // value.
            if(service.rosterManager.users.containsKey(jid))
            {
                removedUser = (XmppUser)service.rosterManager.users.get(jid);
                service.rosterManager.users.remove(jid);
            }
            intent.putExtra(XmppUser.INTENT_KEY, ((android.os.Parcelable) (removedUser)));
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
            String jid = (String)iterator.next();
            Intent intent = new Intent();
            intent.setAction("client.im.roster.added");
            Object entry = service.roster.getEntry(jid);
            XmppUser ruser = service.rosterManager.createUser(((RosterEntry) (entry)), service.roster);
            // put overwrites any user already stored under the same JID. The broadcast carries
            // this new user.
            service.rosterManager.users.put(jid, ruser);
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
