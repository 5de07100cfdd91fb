/*
 * Redraws the PersonMyDK list through refreshListView; the handler posts it after each reply,
 * parse failures included.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonMyDKFinishRunnable implements Runnable {
	
	final PersonMyDKResponseHandler parent;
	
	PersonMyDKFinishRunnable(final PersonMyDKResponseHandler parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.refreshListView();
	}
}
