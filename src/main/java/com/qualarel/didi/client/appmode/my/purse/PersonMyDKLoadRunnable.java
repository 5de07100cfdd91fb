/*
 * Calls loadData(true) on the PersonMyDK activity when run, so a load can be posted as a Runnable.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonMyDKLoadRunnable implements Runnable {
	
	final PersonMyDK activity;
	
	PersonMyDKLoadRunnable(final PersonMyDK activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadData(true);
	}
}
