/*
 * Loads the activity's loadUrl into webView4; it is posted to the UI thread because WebView calls
 * belong there.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonMyPurseLoadUrlRunnable implements Runnable {
	
	final PersonMyPurseUrlTask parent;
	
	PersonMyPurseLoadUrlRunnable(final PersonMyPurseUrlTask parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.webView4.loadUrl(parent.activity.loadUrl);
	}
}
