/*
 * Calls loadData(false, true) on the PersonMyMt activity when run, so a load can be posted as a
 * Runnable.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonMyMtLoadRunnable implements Runnable {
	
	final PersonMyMt activity;
	
	PersonMyMtLoadRunnable(final PersonMyMt activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadData(false, true);
	}
}
