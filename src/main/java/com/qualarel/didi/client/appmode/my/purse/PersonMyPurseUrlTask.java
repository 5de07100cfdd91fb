/*
 * When the listener's onStart fires, it posts a load of the activity's loadUrl into webView4 on
 * the UI thread, but only if loadUrl is neither null nor empty.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class PersonMyPurseUrlTask extends EmptyResultListener {

	final PersonMyPurse activity;

	PersonMyPurseUrlTask(final PersonMyPurse activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity.loadUrl != null && !"".equals(activity.loadUrl)) {
			activity.runOnUiThread(new PersonMyPurseLoadUrlRunnable(this));
		}
	}
}
