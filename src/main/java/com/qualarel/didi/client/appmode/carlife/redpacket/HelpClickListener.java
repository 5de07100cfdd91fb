/*
 * Click handler built on ThrottledClickListener; when its onSafeClick fires, it opens
 * HelpFragmentActivity from the PromoteRecord activity.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * 帮助按钮点击监听器
 * 
 */
class HelpClickListener extends ThrottledClickListener {

	final PromoteRecord activity;

	HelpClickListener(PromoteRecord activity) {
		this.activity = activity;
	}

	/**
	 * 打开帮助页面
	 */
	@Override
	public void onSafeClick(View v) {
		// An explicit intent with no extras, so the help screen receives no data from here.
		Intent intent = new Intent(activity, HelpFragmentActivity.class);
		activity.startActivity(intent);
	}
}
