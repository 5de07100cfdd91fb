/*
 * Click handler that shows a WalletPopupWindow built from the activity, 0 and the view with id
 * wv_dicombo_webview.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.WalletPopupWindow;

class PersonMyPurseWebListener implements View.OnClickListener {
	
	final PersonMyPurse activity;
	
	PersonMyPurseWebListener(final PersonMyPurse activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// created lazily on first click
		if (activity.webViewHelper == null) {
			activity.webViewHelper = new WalletPopupWindow(activity,
					0, activity.findViewById(R.id.wv_dicombo_webview));
		}
		// Later clicks reuse the same window and just show it again.
		activity.webViewHelper.show();
	}
}
