/*
 * Opens the goods-detail web page in CommonNetWebview for a signed-in user, with their id appended
 * as userid. Signed-out users go to login instead.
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
 *我的商品单击监听器
 *
 */
class GoodsDetailClickListener extends ThrottledClickListener {

	final PersonalMainActivity activity;

	GoodsDetailClickListener(PersonalMainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onSafeClick(View v) {
		if (LoginJudge.isLoggedIn()) {
			Intent intent = new Intent(this.activity, CommonNetWebview.class);
			// Login is checked first, so getLoginInfo is only read when a user is signed in. The
			// address is the fixed page path followed directly by the id string.
			intent.putExtra("url", "http://www.app.example/web/wechat/goods-detailed.html?userid="
					+ ClientApplication.getInstance().getLoginInfo()
							.getUserId());
			this.activity.startActivity(intent);
		} else {
			IntentHelper.openLogin(activity);
		}
    }
}
