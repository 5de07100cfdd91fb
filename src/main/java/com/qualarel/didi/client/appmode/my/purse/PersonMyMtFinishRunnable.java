/*
 * Redraws the PersonMyMt list through refreshListView; the handler posts it after each reply,
 * parse failures included.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonMyMtFinishRunnable implements Runnable {
	
	final PersonMyMtResponseHandler parent;
	
	PersonMyMtFinishRunnable(final PersonMyMtResponseHandler parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.refreshListView();
	}
}
