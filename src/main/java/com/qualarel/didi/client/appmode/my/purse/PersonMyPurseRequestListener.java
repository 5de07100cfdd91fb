/*
 * Each click builds a new WebLoader from 3 and the activity's url field, then loads it into
 * webView4.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

import com.qualarel.didi.client.web.WebLoader;

class PersonMyPurseRequestListener implements View.OnClickListener {

	final PersonMyPurse activity;

	PersonMyPurseRequestListener(final PersonMyPurse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new WebLoader(3, activity.url).load(activity.webView4);
	}
}
