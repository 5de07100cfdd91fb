/*
 * On click, opens the SelectorSearchType screen from the index page for a logged-in user, and
 * sends anyone else to the login screen through IntentHelper.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.redpacket.SelectorSearchType;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;

class SearchTypeClickListener implements View.OnClickListener {

	final DiDiIndex indexPage;

	SearchTypeClickListener(DiDiIndex index) {
		indexPage = index;
	}

	@Override
	public void onClick(View v) {
		// Login is checked at every click, so a login made after the listener was attached is
		// picked up.
		if (LoginJudge.isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(indexPage, SelectorSearchType.class);
			indexPage.startActivity(intent);
		} else {
			IntentHelper.openLogin(indexPage);
		}
	}

}
