/*
 * On click, opens the PersonalDcardYouhui screen from the PersonMyDK activity, with no extras.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

class PersonMyDKYouhuiListener implements View.OnClickListener {

	final PersonMyDK activity;

	PersonMyDKYouhuiListener(final PersonMyDK activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, PersonalDcardYouhui.class);
		activity.startActivity(intent);
	}
}
