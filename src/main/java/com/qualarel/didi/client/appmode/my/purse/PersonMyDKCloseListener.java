/*
 * Click handler that closes the PersonMyDK screen by calling finish on it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class PersonMyDKCloseListener implements View.OnClickListener {

	final PersonMyDK activity;

	PersonMyDKCloseListener(final PersonMyDK activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
