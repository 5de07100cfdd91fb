/*
 * On click, starts ShopResearchActivity from the index page; the intent is built with the
 * application as its context but is launched from the activity.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.shopresearch.ShopResearchActivity;

class ShopResearchClickListener implements View.OnClickListener {

	final DiDiIndex indexPage;

	ShopResearchClickListener(DiDiIndex index) {
		indexPage = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(indexPage.getApplication(),
				ShopResearchActivity.class);
		indexPage.startActivity(intent);
	}

}
