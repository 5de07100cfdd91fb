/*
 * Opens CommonNetWebview on a fixed help page, passed as the "url" extra, when the rebate text is
 * tapped; fragment.activity must already have been set by initViews.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;

class WechatHelpClickListener implements View.OnClickListener {

	final OrderMallFragment fragment;

	WechatHelpClickListener(OrderMallFragment orderMallFragment) {
		fragment = orderMallFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.activity, CommonNetWebview.class);
		intent.putExtra("url", "http://www.orders.example/web/wechat/whathl.html");
		fragment.startActivity(intent);
	}

}
