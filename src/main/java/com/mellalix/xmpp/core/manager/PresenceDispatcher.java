/*
 * Singleton that fans incoming presence packets out to registered listeners. Adding the first
 * subscription-request listener creates that list, switches the roster to manual subscription mode
 * and installs a PresencePacketListener with a PresenceFilter on the current connection.
 * Subscribed listeners live in a separate list that installs no packet hook of its own. Each
 * notify method copies its list into an array under the list's lock and calls the listeners
 * outside it, so a callback that adds or removes listeners does not alter the loop in progress.
 */
package com.mellalix.xmpp.core.manager;

import java.util.ArrayList;
import java.util.List;

import com.mellalix.xmpp.core.SubscriptionListener;
import com.mellalix.xmpp.core.SubscriptionRequestListener;

import org.jivesoftware.smack.packet.Presence;

public class PresenceDispatcher {
    private static PresenceDispatcher instance = null;
    private List requestListeners = null;
    private List subscriptionListeners = null;
    private List connectionListeners = null;
    private List messageListeners = null;

    private PresenceDispatcher() {
    }

    public static PresenceDispatcher getInstance() {
        // Created on the first getInstance call.
        if (instance == null) {
            instance = new PresenceDispatcher();
        }
        return instance;
    }

    public void addSubscriptionRequestListener(SubscriptionRequestListener listener) {
        if (listener != null) {
            // The first request listener triggers registration, which also creates
            // requestListeners; the connection must exist at this point.
            if (this.requestListeners == null) {
                registerPacketListeners();
            }
            synchronized (this.requestListeners) {
                this.requestListeners.add(listener);
            }
        }
    }

    public void removeSubscriptionRequestListener(SubscriptionRequestListener listener) {
        if (listener != null)
            synchronized (this.requestListeners) {
                this.requestListeners.remove(listener);
            }
    }

    public void addSubscriptionListener(SubscriptionListener listener) {
        if (listener != null) {
            if (this.subscriptionListeners == null) {
                // Created here without touching the connection, so subscribed packets reach these
                // listeners only after a request listener has installed the packet hook.
                this.subscriptionListeners = new ArrayList();
            }
            synchronized (this.subscriptionListeners) {
                this.subscriptionListeners.add(listener);
            }
        }
    }

    public void removeSubscriptionListener(SubscriptionListener listener) {
        if (listener != null)
            synchronized (this.subscriptionListeners) {
                this.subscriptionListeners.remove(listener);
            }
    }

    void notifySubscriptionRequest(Presence presence) {
        SubscriptionRequestListener[] listeners;
        // Snapshot under the lock, so a listener that blocks or re-enters does not hold the lock.
        synchronized (this.requestListeners) {
            listeners = new SubscriptionRequestListener[this.requestListeners.size()];
            this.requestListeners.toArray(listeners);
        }
        // Returns once i reaches the array length; with no listeners it returns at once.
        for (int i = 0; ; i++) {
            if (i >= listeners.length)
                return;
            listeners[i].onReceiveSubscriptoinRequest(presence);
        }
    }

    void notifySubscribed(Presence presence) {
        SubscriptionListener[] listeners;
        // Returns quietly when no subscribed listener was ever added.
        if (this.subscriptionListeners == null)
            return;
        synchronized (this.subscriptionListeners) {
            listeners = new SubscriptionListener[this.subscriptionListeners.size()];
            this.subscriptionListeners.toArray(listeners);
        }
        for (int i = 0; ; i++) {
            if (i >= listeners.length)
                return;
            listeners[i].subscripted(presence);
        }
    }

    private void registerPacketListeners() {
        PresencePacketListener presencepacketlistener = new PresencePacketListener(this);
        // Assigned before the packet listener is added, so a packet arriving right away finds a
        // list to lock.
        this.requestListeners = new ArrayList();
        PresenceFilter localfilter = new PresenceFilter(this);
        // Manual mode leaves subscribe requests to these listeners instead of Smack answering them
        // automatically.
        RosterManager.setManualSubscriptionMode();
        ConnectionManager.getInstance().getConnection().addPacketListener(presencepacketlistener, localfilter);
    }
}
