/*
 * Background thread that connects the manager's connection and registers the manager as its
 * connection listener once connected; it always wakes threads waiting on manager.lock.
 */
package com.mellalix.xmpp.core.manager;

class ConnectionOpener extends Thread {

	final ConnectionManager manager;
	
	ConnectionOpener(ConnectionManager connectionmanager) {
		super();
		manager = connectionmanager;
	}
	
	public void run() {
		super.run();
		try {
			manager.connection.connect();
			if (manager.connection.isConnected()) {
				manager.connection.addConnectionListener(manager);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// In finally, so waiters wake even when connect throws.
			synchronized (manager.lock) {
				manager.lock.notifyAll();
			}
		}
	}
}
