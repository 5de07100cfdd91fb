/*
 * Opens the gift-box web page in CommonNetWebview for a signed-in user, appending that user's id
 * as the userid query parameter. Signed-out users are routed to login.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

/**
 *礼品盒单击监听器，打开礼品盒网页
 *
 */
class GiftBoxClickListener extends ThrottledClickListener {

	final PersonalMainActivity activity;

	GiftBoxClickListener(PersonalMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onSafeClick(View v) {
		if (LoginJudge.isLoggedIn()) {
			Intent intent = new Intent(this.activity, CommonNetWebview.class);
			// The id is read from the stored login info at click time, so it matches whoever is
			// signed in now. With id 42, the page address ends in userid=42.
			intent.putExtra("url", "http://www.app.example/web/wechat/giftbox.html?userid="
					+ ClientApplication.getInstance().getLoginInfo()
							.getUserId());
			this.activity.startActivity(intent);
		} else {
			IntentHelper.openLogin(activity);
		}
    }
}
