/*
 * Click handler that closes the PersonMyMt screen by calling finish on it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class PersonMyMtCloseListener implements View.OnClickListener {
	
	final PersonMyMt activity;
	
	PersonMyMtCloseListener(final PersonMyMt activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
