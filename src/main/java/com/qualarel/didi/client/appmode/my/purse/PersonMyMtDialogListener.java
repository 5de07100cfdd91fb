/*
 * Each click builds a new ExchangePopupWindow with the activity's mtAmount as it stands at that
 * moment, then shows it.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class PersonMyMtDialogListener implements View.OnClickListener {
	
	final PersonMyMt activity;
	
	PersonMyMtDialogListener(final PersonMyMt activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ExchangePopupWindow addPopupWindow = new ExchangePopupWindow(
				activity, activity.mtAmount);
		addPopupWindow.show();
	}
}
