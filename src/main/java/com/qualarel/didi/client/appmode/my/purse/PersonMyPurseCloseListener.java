/*
 * Click handler that closes the PersonMyPurse screen by calling finish on it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class PersonMyPurseCloseListener implements View.OnClickListener {
	
	final PersonMyPurse activity;
	
	PersonMyPurseCloseListener(final PersonMyPurse activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
