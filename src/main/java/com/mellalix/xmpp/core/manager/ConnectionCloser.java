/*
 * Background thread that disconnects the manager's connection if it is connected, clears the
 * field, then wakes every thread waiting on manager.lock.
 */
package com.mellalix.xmpp.core.manager;

/**
 * Thread that closes the connection asynchronously.
 */
class ConnectionCloser extends Thread {

	final ConnectionManager manager;

	ConnectionCloser(ConnectionManager manager) {

		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			if (manager.connection.isConnected())
				manager.connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when disconnect threw.
		manager.connection = null;

		synchronized (manager.lock) {
			manager.lock.notifyAll();
		}
	}
}
